package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/** Small view helpers: visibility, animation, transition names and nested scrolling. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    /** Shown or invisible, keeping its place (the onboarding checks for INVISIBLE). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shown or gone. */
    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setShown(View view, boolean shown) {
        setViewVisible(view, shown);
    }

    /** A view being animated keeps its state while its list recycles the others. */
    public static void setAnimating(View view, boolean animating) {
        view.setHasTransientState(animating);
    }

    public static void setHasTransientState(View view, boolean transientState) {
        view.setHasTransientState(transientState);
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setTransitionName(View view, String name) {
        ViewCompat.setTransitionName(view, name);
    }

    public static String getTransitionName(View view) {
        return ViewCompat.getTransitionName(view);
    }

    public static void stopNestedScroll(View view, int type) {
        ViewCompat.stopNestedScroll(view, type);
    }
}
