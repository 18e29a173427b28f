package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** Moves the result list's title into the toolbar: the selected title text becomes the toolbar's title. */
public final class TitleTransitionHelper {

    private TitleTransitionHelper() {
    }

    public static void animateTitle(ViewGroup decorView, Toolbar toolbar, TextView selected, ViewGroup listRoot) {
        if (toolbar != null && selected != null) {
            toolbar.setAlpha(0f);
            toolbar.setTitle(selected.getText());
            toolbar.animate().alpha(1f).start();
        }
    }
}
