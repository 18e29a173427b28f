/*
 * Activity with two actions: starting sign-in again through the helper, or logging out after
 * confirming in a dialog whose buttons call back into this class as its ButtonClickListener.
 * onCreate injects dependencies and creates a login listener that finishes the screen when a
 * logout is reported. onResume registers that listener with loginLogoutObservable and onPause
 * removes it. Each onResume also finishes the screen when the helper reports a logged-in user.
 */
package com.garnolor.android.common.cognito;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiActivity;
import com.garnolor.android.home.SideMenuActivity;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LoginLogoutListener;
import unnamed.MyHrsAccountManager;
import unnamed.SearchCacheListenerHost;

public final class CognitoSessionExpiredActivity extends BaseDiActivity implements
        SimpleDialogFragment.ButtonClickListener {

    /**
     * Created lazily by findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * The same tag is used to show the dialog and to look it up, which keeps showLogoutDialog from
     * stacking a second copy.
     */
    private static final String CONFIRM_LOGOUT_DIALOG_TAG = "confirmLogoutDialogTag";

    public static final void showLogoutDialogFor(CognitoSessionExpiredActivity cognitoSessionExpiredActivity) {
        cognitoSessionExpiredActivity.showLogoutDialog();
    }

    public AWSCognitoHelper awsCognitoHelper;

    /**
     * Returns the helper, throwing an uninitialized-property exception if it has not been set yet.
     */
    public final AWSCognitoHelper getAwsCognitoHelper() {
        AWSCognitoHelper cognitoHelper = this.awsCognitoHelper;
        if (cognitoHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("awsCognitoHelper");
            throw null;
        }
        return cognitoHelper;
    }

    public MyHrsAccountManager myHrsAccountManager;

    /**
     * loginLogoutObservable must be non-null by the time onResume and onPause run, since both
     * throw an uninitialized-property exception otherwise. loginLogoutListener is the listener
     * they add and remove.
     */
    public SearchCacheListenerHost loginLogoutObservable;
    public LoginLogoutListener loginLogoutListener;

    public final void showLogoutDialog() {
        // Showing is skipped when a SimpleDialogFragment with this tag is already in the fragment
        // manager, for example after a second tap or after the fragment was restored along with
        // the activity.
        if (!(getSupportFragmentManager().findFragmentByTag(CONFIRM_LOGOUT_DIALOG_TAG) instanceof SimpleDialogFragment)) {
            new SimpleDialogFragment.Builder().setTitle(getString(R.string.Dialog_Logout_Title)).setMessage(
                    getString(R.string.Dialog_Logout_Message)).setPositiveButtonText(
                    getString(R.string.Dialog_Logout_Title)).setNegativeButtonText(
                    getString(R.string.Dialog_cancelButton)).build().show(getSupportFragmentManager(),
                    CONFIRM_LOGOUT_DIALOG_TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and the listener are set up before super.onCreate, so both exist before later
        // lifecycle calls such as onResume read them.
        inject2(AppComponentProvider.instance.getComponent());
        this.loginLogoutListener = new LoginLogoutListener() {
            @Override
            public final void onLoginLogoutChanged(boolean isLoggedIn) {
                // Only a change to logged-out finishes the screen; the logged-in case is handled
                // by finishIfLoggedIn on resume.
                if (!isLoggedIn) {
                    CognitoSessionExpiredActivity.this.finish();
                }
            }
        };
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cognito_session_expired);
        ((Button) findCachedViewById(R.id.startReloginProcess)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getAwsCognitoHelper().showSignIn(CognitoSessionExpiredActivity.this);
            }
        });
        ((Button) findCachedViewById(R.id.logoutButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CognitoSessionExpiredActivity.showLogoutDialogFor(CognitoSessionExpiredActivity.this);
            }
        });
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialogFragment) {
        // Cancel only dismisses the dialog and leaves this screen open.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing here pairs with adding in onResume, so the listener is registered only while
        // the activity is in the foreground.
        SearchCacheListenerHost searchCacheListenerHost = this.loginLogoutObservable;
        if (searchCacheListenerHost != null) {
            searchCacheListenerHost.removeListener(this.loginLogoutListener);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loginLogoutObservable");
            throw null;
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialogFragment) {
        MyHrsAccountManager myHrsAccountManager = this.myHrsAccountManager;
        if (myHrsAccountManager != null) {
            // Confirming logs the user out, opens SideMenuActivity through ActivityNavigator and
            // finishes this screen so that Back does not return to it.
            myHrsAccountManager.logout(true);
            ActivityNavigator.startActivity(this, new Intent(this, SideMenuActivity.class));
            finish();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("myHrsAccountManager");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginLogoutListener loginLogoutListener = this.loginLogoutListener;
        if (loginLogoutListener != null) {
            SearchCacheListenerHost searchCacheListenerHost = this.loginLogoutObservable;
            if (searchCacheListenerHost != null) {
                searchCacheListenerHost.addListener(loginLogoutListener);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("loginLogoutObservable");
                throw null;
            }
        }
        finishIfLoggedIn();
    }

    /**
     * Finishes the activity when the helper reports a logged-in user, and throws an
     * uninitialized-property exception if the helper was never set.
     */
    public final void finishIfLoggedIn() {
        AWSCognitoHelper cognitoHelper = this.awsCognitoHelper;
        if (cognitoHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("awsCognitoHelper");
            throw null;
        } else if (cognitoHelper.isLoggedIn()) {
            finish();
        }
    }

    /**
     * Caches findViewById results by id in a lazily created map. A lookup that found nothing is
     * stored as null and retried on the next call, because a null cache hit is treated as a miss.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
