package unnamed;

import android.view.View;

/** What the favourites list asks of its screen. */
public interface FavoritesContract {

    interface FavoritesListener {
        void trackPageView();

        /** Once the first row's shortcut button is shown: the screen may introduce it. */
        void showShortcutIntroductionIfNeeded(View view);
    }
}
