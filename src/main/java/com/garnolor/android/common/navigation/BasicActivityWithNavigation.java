/*
 * Base activity that sends back presses to the Cicerone Router. It keeps a navigator attached to
 * the shared NavigatorHolder only between resuming fragments and pausing, and builds a new one
 * from createNavigator on each resume.
 */
package com.garnolor.android.common.navigation;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;
import ru.terrakok.cicerone.android.support.SupportAppNavigator;

public abstract class BasicActivityWithNavigation extends HrsBaseFragmentActivity {
    public NavigatorHolder navigatorHolder;
    public Router router;

    /**
     * Factory method for creating a {@link Navigator} that is used for navigation within the Activity.
     */
    public Navigator createNavigator() {
        // Subclasses can override this to supply their own navigator; the default passes 0 as the
        // fragment container id.
        return new SupportAppNavigator(this, 0);
    }

    @Override
    public void onBackPressed() {
        router.exit();
    }

    @Override
    public void onPause() {
        navigatorHolder.removeNavigator();
        super.onPause();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        navigatorHolder.setNavigator(createNavigator());
    }
}
