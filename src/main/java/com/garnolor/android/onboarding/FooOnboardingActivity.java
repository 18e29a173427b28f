/*
 * Runs the onboarding flow. On creation it sets up the dependency component, lays out a full-bleed
 * screen with a transparent status bar, and places one onboarding fragment chosen by the "variant"
 * intent extra. The fragment reports back through the ActionCallbacks methods, which open the side
 * menu screen, open the side menu plus a login screen, or just close. Every exit goes through
 * finish, which switches the data protection object off. onCreate attaches that object as its last
 * step, so the field must already be filled in by then.
 */
package com.garnolor.android.onboarding;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.onboarding.OnBoardingHelper;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import unnamed.ActivityNavigator;
import unnamed.ComponentFactory;
import unnamed.DataProtection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.R;
import androidx.core.content.res.ResourcesCompat;
import unnamed.WorkerComponent;

public final class FooOnboardingActivity extends HrsBaseFragmentActivity implements FooOnboardingFragment.ActionCallbacks {
    public static final Companion Companion = new Companion(null);

    /**
     * Not assigned anywhere in this class; if it is still null at the end of onCreate or in
     * finish, those calls throw NullPointerException.
     */
    public DataProtection dataProtection;

    /**
     * Holds either the fragment restored by the fragment manager or a newly created one; the
     * wildcard allows both variants, which use different presentation models.
     */
    private FooOnboardingFragment<?> onboardingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the component is already in place while the base class
        // creates itself.
        setComponent((WorkerComponent) ComponentFactory.Companion.get());
        super.onCreate(savedInstanceState);
        setContentView(2131427689);
        makeStatusBarTransparent();
        // On a recreated activity this finds the restored fragment instead of adding a second one.
        attachOnboardingFragment();
        dataProtection.attach(this);
    }

    @TargetApi(21)
    private void makeStatusBarTransparent() {
        // Below API 21 the window keeps its default status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout-fullscreen together with layout-stable lets content draw behind the status bar
        // while the insets stay constant as system bars show or hide.
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.setStatusBarColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
    }

    private void attachOnboardingFragment() {
        // Same tag as the one used in the commit below, so lookup and insert stay paired.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_onboarding");
        onboardingFragment = fragment instanceof FooOnboardingFragment ? (FooOnboardingFragment<?>) fragment : null;
        if (onboardingFragment == null) {
            OnBoardingHelper.ABVariantType type = readVariantType();
            // Only A picks the frame fragment; B and any other constant fall to the default
            // branch.
            switch (type) {
                case A:
                    onboardingFragment = FooOnboardingVariantAFrameFragment.Companion.newInstance();
                    break;
                default:
                    onboardingFragment = FooOnboardingVariantBFragment.Companion.newInstance();
                    break;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace rather than add clears whatever already sits in the placeholder.
            transaction.replace(R.id.onboardingPlaceHolder, onboardingFragment, "fragment_onboarding");
            transaction.commit();
        }
    }

    private OnBoardingHelper.ABVariantType readVariantType() {
        String typeString;
        Intent intent = getIntent();
        // A missing intent or extra means variant A. valueOf needs the exact constant name, so "A"
        // works but "a" or an unknown name throws IllegalArgumentException.
        if (intent != null && (typeString = intent.getStringExtra("variant")) != null) {
            return OnBoardingHelper.ABVariantType.valueOf(typeString);
        }
        return OnBoardingHelper.ABVariantType.A;
    }

    @Override
    public void onOnboardingCompleted(boolean isLogedIn) {
        // A user who is not logged in just leaves onboarding without a follow-up screen.
        if (isLogedIn) {
            ActivityNavigator.startActivity((Context) this, new Intent(this, SideMenuActivity.class));
        }
        finish();
    }

    @Override
    public void onAccountScreenRequested(boolean showLoginOnly) {
        Intent loginIntent = new Intent(this, MyHrsLoginActivity.class);
        if (showLoginOnly) {
            loginIntent.putExtra("showRegistrationOnly", true);
        }
        loginIntent.putExtra("loginHrsOrigin", "loginOriginApplicationOnBoarding");
        // The side menu intent comes first in the array and the login intent last.
        ActivityNavigator.startActivities((Context) this, new Intent[]{new Intent(this, SideMenuActivity.class), loginIntent});
        finish();
    }

    @Override
    public void finish() {
        // Turned off before the activity finishes, on every path that calls finish, including both
        // callbacks above.
        dataProtection.setActive(false);
        super.finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
