package unnamed;

import android.view.View;

/** The hint that introduces the result list's home-screen shortcut button. */
public final class ShortcutIntroduction {

    private ShortcutIntroduction() {
    }

    public interface Listener {
        void showShortcutIntroductionIfNeeded(View shortcutButtonView);
    }
}
