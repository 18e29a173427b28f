package ru.terrakok.cicerone.android.support;

import androidx.fragment.app.FragmentActivity;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;

/**
 * Stand-in for Cicerone's navigator of an activity (not served): back pops the fragment back
 * stack, or finishes the activity when it is empty.
 */
public class SupportAppNavigator implements Navigator {

    private final FragmentActivity activity;

    public SupportAppNavigator(FragmentActivity activity, int containerId) {
        this.activity = activity;
    }

    @Override
    public void applyCommands(Command[] commands) {
        for (Command command : commands) {
            if (command instanceof Back) {
                if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    activity.getSupportFragmentManager().popBackStack();
                } else {
                    activity.finish();
                }
            }
        }
    }
}
