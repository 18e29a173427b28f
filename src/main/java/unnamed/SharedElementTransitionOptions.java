/*
 * Builds activity start options, either a shared-element scene transition or a pair of enter and
 * exit animations, and hands them over as the Bundle that starting the next activity takes.
 * Instances come only from the two factories.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

/**
 * Start options that carry one view across to the next screen under a transition name.
 */
public final class SharedElementTransitionOptions {
    private final ActivityOptionsCompat options;

    private SharedElementTransitionOptions(ActivityOptionsCompat options) {
        this.options = options;
    }

    public static SharedElementTransitionOptions create(Activity activity, View sharedElement, String transitionName) {
        // The next screen's view that has the same transition name receives the shared view.
        return new SharedElementTransitionOptions(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElement, transitionName));
    }

    public static SharedElementTransitionOptions createCustomAnimation(Activity activity, int enterResId, int exitResId) {
        return new SharedElementTransitionOptions(ActivityOptionsCompat.makeCustomAnimation(activity, enterResId, exitResId));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
