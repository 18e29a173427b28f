package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.search.SearchParameter;

/**
 * What the search mask hands on to the home screen's operator (the plain build's is
 * HrsHomeOperator): the search it claims, its view, dialog buttons, results and permissions.
 */
public interface HomeOperator extends LifecycleObserver {

    boolean shouldHandleSearch(SearchParameter searchParameter);

    void onNegativeButtonClick(SimpleDialogFragment dialogFragment);

    void onPositiveButtonClick(SimpleDialogFragment dialogFragment);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void registerResultCallback(ResultCallback callback);

    void onViewCreated(Fragment fragment, View view, SharedSearchMaskParameters parameters);

    void onFragmentResumed(Fragment fragment);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    default void attach(Fragment fragment) {
    }

    default void onLocationInputReady(LocationInputViewController locationInput) {
    }

    default void initView(Fragment fragment, View view, SharedSearchMaskParameters parameters) {
        onViewCreated(fragment, view, parameters);
    }

    /** An empty place searches around the user when the operator claims the search. */
    default boolean isCurrentLocationSearch(SearchParameter searchParameter) {
        return shouldHandleSearch(searchParameter);
    }
}
