/*
 * Hosts one of two child fragments, chosen by login state, inside R.id.fragment_layout. Each child
 * is kept in the child fragment manager under a fixed tag, so a change of state detaches one child
 * and attaches or creates the other rather than replacing it. While resumed, the host listens to
 * loginLogoutObservable. onResume also re-reads the account manager, which catches changes made
 * while paused. Subclasses supply the two children through the abstract factory methods.
 */
package com.garnolor.android.home.nonloggedinstate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;

import androidx.fragment.app.FragmentTransaction;
import unnamed.LoginLogoutListener;
import unnamed.MyHrsAccountManager;
import unnamed.PageTrackable;
import unnamed.SearchCacheListenerHost;

public abstract class BasicNonLoggedInFragmentHostForSideMenuFragment extends BaseSideMenuFragment
        implements LoginLogoutListener {
    /**
     * Both fields are filled by inject() in onAttach and are used from onResume and onPause.
     */
    public MyHrsAccountManager myHrsAccountManager;
    public SearchCacheListenerHost loginLogoutObservable;

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onClearAddedFragments() {
        // Child transactions need the host to be added; otherwise nothing is removed.
        if (!isAdded()) {
            return;
        }

        // Both tagged children are removed in one transaction, which is committed even when
        // neither exists.
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final Fragment prevLoggedInFragment = getChildFragmentManager().findFragmentByTag(getTag(true));
        if (prevLoggedInFragment != null) {
            ft.remove(prevLoggedInFragment);
        }
        final Fragment prevNonLoggedInFragment = getChildFragmentManager().findFragmentByTag(getTag(false));
        if (prevNonLoggedInFragment != null) {
            ft.remove(prevNonLoggedInFragment);
        }
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_host_for_non_logged_in_side_menu_layout, container, false);
    }

    @Override
    public void onLoginLogoutChanged(boolean isLoggedIn) {
        // Only a logout switches the layout here; a login is picked up by the isLoggedIn check in
        // the next onResume.
        if (!isLoggedIn) {
            updateLayout(isLoggedIn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only between onResume and onPause.
        loginLogoutObservable.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loginLogoutObservable.addListener(this);
        updateLayout(myHrsAccountManager.isLoggedIn());
    }

    public abstract Fragment createLoggedInFragment();

    public abstract Fragment createNonLoggedInFragment();

    private Fragment getNewFragment(boolean isLoggedInVersion) {
        return isLoggedInVersion ? createLoggedInFragment() : createNonLoggedInFragment();
    }

    private String getTag(boolean isLoggedIn) {
        return isLoggedIn ? "LOGGED_IN" : "NON_LOGGED_IN";
    }

    private void updateLayout(boolean isLoggedIn) {
        // An existing child with the matching tag is attached again instead of adding a second one
        // under the same tag; the other state's child is detached.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getTag(isLoggedIn));
        final Fragment otherFragment = getChildFragmentManager().findFragmentByTag(getTag(!isLoggedIn));
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (otherFragment != null) {
            ft.detach(otherFragment);
        }
        // A child is created only the first time its state is shown.
        if (fragment == null) {
            fragment = getNewFragment(isLoggedIn);
            ft.add(R.id.fragment_layout, fragment, getTag(isLoggedIn));
        } else {
            ft.attach(fragment);
        }
        ft.commit();
        // commit is asynchronous, so trackPageView can run before the transaction has been
        // applied.
        if (fragment instanceof PageTrackable) {
            ((PageTrackable) fragment).trackPageView();
        }
    }
}
