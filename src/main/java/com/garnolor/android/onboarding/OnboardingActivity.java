/*
 * Hosts the onboarding flow. onCreate injects dependencies, locks phones to portrait, makes the
 * status bar transparent, adds the onboarding fragment only on a fresh start, and opens the
 * consent preferences on every create. The fragment reports back through the two callbacks.
 * onAccountAction starts the side-menu screen together with the login screen and closes
 * onboarding. onOnboardingDone closes onboarding and starts the side-menu screen only when asked
 * to proceed.
 */
package com.garnolor.android.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

public final class OnboardingActivity extends HrsBaseFragmentActivity implements OnboardingFragment.OnboardingActionCallbacks {

    public OneTrustManager oneTrustManager;

    public final void addOnboardingFragment() {
        OnboardingFragment onboardingFragment;
        // A fragment of another type stored under this tag is treated as absent, so the cast below
        // cannot fail.
        Fragment fetchOnboardingFragment = getSupportFragmentManager().findFragmentByTag("fragment_onboarding");
        if (!(fetchOnboardingFragment instanceof OnboardingFragment)) {
            fetchOnboardingFragment = null;
        }
        onboardingFragment = (OnboardingFragment) fetchOnboardingFragment;
        // An existing onboarding fragment is kept as it is, so calling this twice does not replace
        // it or replay the fade.
        if (onboardingFragment == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            beginTransaction.replace(R.id.fragment_container, new OnboardingFragment(), "fragment_onboarding");
            beginTransaction.commit();
        }
    }

    @Override
    public void onAccountAction(boolean showAsRegistrationOnly) {
        Intent loginIntent = new Intent(this, MyHrsLoginActivity.class);
        if (showAsRegistrationOnly) {
            // The flag is only added when true, so the login screen sees no extra at all in the
            // default case.
            loginIntent.putExtra("showRegistrationOnly", true);
        }
        loginIntent.putExtra("loginHrsOrigin", "loginOriginApplicationOnBoarding");
        // Both screens are started in one call, listed side menu first and login second, and
        // onboarding then finishes so it does not stay in the back stack.
        ActivityNavigator.startActivities(this, new Intent[]{new Intent(this, SideMenuActivity.class), loginIntent});
        finish();
    }

    @Override
    public void onOnboardingDone(boolean proceedToSearch) {
        Intent sideMenuActivityIntent = new Intent(this, SideMenuActivity.class);
        // finish only marks the activity as finishing, so the start call below still works from
        // this instance. Passing false just closes onboarding without opening anything.
        finish();
        if (proceedToSearch) {
            ActivityNavigator.startActivity(this, sideMenuActivityIntent);
        }
    }

    public final void makeStatusBarTransparent() {
        Window window = getWindow();
        // draw system bar backgrounds and use a translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Passing the same value as flag and mask switches translucent status on without touching
        // any other window flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before oneTrustManager is used at the end of
        // this method.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        if (!ActivityNavigator.isTablet(this)) {
            // 1 is the portrait orientation constant, so phones are held in portrait while tablets
            // may rotate.
            setRequestedOrientation(1);
        }

        this.setContentView(R.layout.onboarding_activity);
        this.makeStatusBarTransparent();
        // On recreation the fragment manager restores the existing fragment, so it is only added
        // on a first start.
        if (savedInstanceState == null) {
            addOnboardingFragment();
        }

        // This runs on every onCreate, including recreation after a configuration change.
        oneTrustManager.openConsentPreferences(this);
    }
}
