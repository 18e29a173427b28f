/*
 * Hosts the loyalty program screens in one container view. It starts with the program list
 * fragment and, for a chosen program type, swaps in a details fragment with a fade and a
 * shared-element transition, keeping the list on the back stack. Back presses go first to
 * whichever fragment is in the container. Fragments can call back into the activity to set the
 * toolbar title or to leave without that check.
 */
package com.garnolor.android.myhrs.account.loyaltyprograms;

import android.os.Bundle;
import android.transition.Fade;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.myhrs.account.loyaltyprograms.details.LoyaltyProgramDetailsFragment;
import com.garnolor.android.myhrs.account.loyaltyprograms.list.LoyaltyProgramsListFragment;

import unnamed.AppComponentProvider;
import unnamed.BackPressHandler;
import androidx.fragment.app.FragmentTransaction;

public class LoyaltyProgramsActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields are ready when the base class
        // and any restored fragments start up.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loyalty_programs);

        setupToolbar();

        // On recreation the fragment manager restores the fragment already in the holder, so the
        // list is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.holder, LoyaltyProgramsListFragment.newInstance());
            transaction.commit();
        }
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.holder);
        boolean wasHandled = false;
        // A fragment implementing BackPressHandler returns true when it consumed the press, for
        // example by showing a discard dialog; otherwise default handling pops the back stack or
        // finishes.
        if (fragment instanceof BackPressHandler) {
            wasHandled = ((BackPressHandler) fragment).handleOnBackPressed();
        }
        if (!wasHandled) {
            super.onBackPressed();
        }

    }

    public void showProgramDetails(String tag, View view) {
        Fragment fragment = LoyaltyProgramDetailsFragment.newInstance(tag);

        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.holder);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        oldFragment.setExitTransition(new Fade());
        fragment.setEnterTransition(new Fade());
        // The details fragment names its shared element by formatting the transition_bonus_card
        // string with the program type, so the tapped view needs that same transition name for the
        // two to be paired.
        transaction.addSharedElement(view, view.getTransitionName());
        transaction.replace(R.id.holder, fragment);
        transaction.addToBackStack(LoyaltyProgramDetailsFragment.class.getName());
        transaction.commit();
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Goes straight to the default back handling, so a fragment can close itself without its own
     * BackPressHandler intercepting again.
     */
    public void navigateBack() {
        super.onBackPressed();
    }
}
