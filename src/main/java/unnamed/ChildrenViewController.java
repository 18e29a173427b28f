/*
 * Shows and edits the children of a search in the search mask. The constructor takes the
 * SearchParameter whose children list is edited in place and finds the count view once, so
 * rootView must already hold the mask's children views. init wires the add and clear buttons. Each
 * change to the list is followed by showCount, because nothing else refreshes the number.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.common.components.children.ChildAddFragment;
import com.garnolor.android.common.search.SearchParameter;

/** The children of the search mask: their number, a child added in the add dialog, all removed with clear. */
public class ChildrenViewController {

    /**
     * Tag of the add dialog in the fragment manager.
     */
    private static final String TAG_ADD_CHILD = "searchMaskAddChild";

    private final Context context;
    private final FragmentManager fragmentManager;
    private final SearchParameter searchParameter;
    private final TextView childrenCount;
    private final View rootView;

    public ChildrenViewController(Context context, FragmentManager fragmentManager, SearchParameter searchParameter, View rootView) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.searchParameter = searchParameter;
        this.rootView = rootView;
        // Looked up once here; every later showCount writes to this view.
        childrenCount = rootView.findViewById(R.id.childrenCount);
    }

    public void init() {
        // Each tap makes a new dialog, and its listener appends the child it reports to the list.
        rootView.findViewById(R.id.childrenAdd).setOnClickListener(v -> {
            ChildAddFragment dialog = ChildAddFragment.newInstance(context);
            dialog.setChildAddFragmentListener(child -> {
                searchParameter.getChildren().add(child);
                showCount();
            });
            dialog.show(fragmentManager, TAG_ADD_CHILD);
        });
        // Empties the shared list itself, so the search loses every child, not only the shown
        // number.
        rootView.findViewById(R.id.childrenClear).setOnClickListener(v -> {
            searchParameter.getChildren().clear();
            showCount();
        });
        // Shows the count of children the parameter already holds, for example 2 after a restored
        // search.
        showCount();
    }

    private void showCount() {
        childrenCount.setText(String.valueOf(searchParameter.getChildren().size()));
    }
}
