package unnamed;

import android.view.View;

/** The filter views of a layout, for a FilterViewsController that binds them itself (bindViews). */
public class FilterViewBinder {

    public final View view;

    public FilterViewBinder(View view) {
        this.view = view;
    }
}
