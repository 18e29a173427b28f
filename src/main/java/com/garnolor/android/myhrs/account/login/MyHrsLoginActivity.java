/*
 * Shows a login card and a registration card as two FlyingView panels, each holding its own
 * fragment, and switches between them with fly-out animations. onCreate reads intent extras (sync
 * blocking, closed-shop company key and name, login origin), builds the views, then setupFragments
 * either creates and commits both fragments on a fresh start or looks them up after recreation.
 * currentCard records which card is in front; it is saved with the instance state and used on
 * restore to set visibility. Between onResume and onPause a SmartLockReceiver listens for a Smart
 * Lock login broadcast and finishes with RESULT_OK, while back and up navigation return from
 * registration to login unless the screen is registration-only.
 */
package com.garnolor.android.myhrs.account.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.widget.FlyingView;
import com.garnolor.android.common.widget.SensitiveScrollView;
import com.garnolor.android.corporatesetup.CorporateConfigurationActivity;
import com.garnolor.android.myhrs.account.register.MyHrsRegistrationFragment;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.FlyingViewsManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UserSessionManager;
import androidx.fragment.app.FragmentTransaction;

public class MyHrsLoginActivity extends HrsBaseFragmentActivity implements FlyingView.FlyOutListener, MyHrsLoginFragment.CiConfigListener {

    public FlyingView loginCard;
    public FlyingView registrationCard;
    public SensitiveScrollView loginScroll;
    public SensitiveScrollView registrationScroll;
    public MyHrsLoginFragment loginFragment;
    public MyHrsRegistrationFragment registrationFragment;
    public boolean syncBlockType;
    /**
     * Null until showLoginCard or showRegistrationCard first runs; updateCardVisibility treats
     * null the same as REGISTRATION.
     */
    public CardType currentCard;
    public boolean closedShopMode;
    public String companyKey;
    public String companyName;
    public SmartLockReceiver smartLockReceiver;
    @Inject
    public TrackingManager analytics;
    @Inject
    public TrackingBundleFactory trackingUtil;
    @Inject
    public UserSessionManager userSessionManager;

    @Override
    public void onBackPressed() {
        // The back press is consumed when it only switches from the registration card back to the
        // login card.
        if (!switchToLoginIfNeeded()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so userSessionManager, analytics and trackingUtil
        // are set before readLoginOrigin and the card-showing methods below use them.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        syncBlockType = getIntent().getBooleanExtra("extra.login.myhrs.sync.block.type", false);
        closedShopMode = getIntent().getBooleanExtra("extra.login.closedshop.mode", false);
        companyKey = getIntent().getStringExtra("extra.login.closedshop.companykey");
        companyName = getIntent().getStringExtra("extra.login.closedshop.companyname");
        smartLockReceiver = new SmartLockReceiver();

        // Order matters: initViews must run before setupFragments, because setupFragments may call
        // showLoginCard or showRegistrationCard, which animate loginCard and registrationCard.
        readLoginOrigin();
        initViews();
        setupFragments(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The toolbar up arrow takes the same path as back, so from registration it returns to
            // the login card instead of leaving.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so Smart Lock broadcasts are only handled
        // while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smartLockReceiver);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // setupFragments shows no card when there is saved state, so visibility is set here
        // directly without animation; a null saved value makes the registration card visible.
        currentCard = (CardType) savedInstanceState.getSerializable("currentCard");
        updateCardVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("action_smartlock_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(smartLockReceiver, filter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentCard", currentCard);
    }

    public final void initViews() {
        setContentView(R.layout.my_hrs_login_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.MyHrs_Login_PageTitle);
        }

        loginCard = (FlyingView) findViewById(R.id.loginCard);
        registrationCard = (FlyingView) findViewById(R.id.registrationCard);

        final FlyingViewsManager fcm = new FlyingViewsManager();
        loginCard.setFlyingViewsManager(fcm);
        registrationCard.setFlyingViewsManager(fcm);

        // Both cards use the same container id, so each lookup is scoped to its card rather than
        // to the whole activity.
        registrationScroll = (SensitiveScrollView) registrationCard.findViewById(R.id.cardViewScrollContainer);
        loginScroll = (SensitiveScrollView) loginCard.findViewById(R.id.cardViewScrollContainer);

        // Both cards report to this activity's onFlyOut, which tells them apart by the id it
        // receives.
        registrationCard.setOnFlyOutListener(this);
        loginCard.setOnFlyOutListener(this);
    }

    public final void readLoginOrigin() {
        // If we have received a MyHRS Login Origin, add it to session
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            String originMatomoString = getIntent().getExtras().getString("loginHrsOrigin");
            userSessionManager.setLoginOrigin(originMatomoString);
        }
    }

    public final void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final boolean switchToLoginIfNeeded() {
        // In registration-only mode this returns false, so back leaves the activity instead of
        // showing a login card that was never meant to appear.
        if ((currentCard == CardType.REGISTRATION) && !isRegistrationOnly()) {
            showLoginCard();
            return true;
        }

        return false;
    }

    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Focus is cleared after hiding so the keyboard is not reopened by the field that
            // still held focus.
            view.clearFocus();
        }
    }

    public final void showRegistrationFromStart() {
        showRegistrationCard();
    }

    public final boolean isRegistrationOnly() {
        Bundle arguments = getIntent().getExtras();
        // Missing extras, or a missing key, count as not registration-only.
        return (arguments != null) && arguments.getBoolean("showRegistrationOnly", false);
    }

    @Override
    public void onRegistrationCardClicked() {
        trackingUtil.trackEvent("MyHRS - Login", 2, "To registration");
        // The fragment is created only once; closed-shop company arguments are attached only at
        // that creation.
        if (registrationFragment == null) {
            registrationFragment = MyHrsRegistrationFragment.newInstance();

            if (closedShopMode) {
                final Bundle bundle = new Bundle();
                bundle.putString("extra.login.closedshop.companykey", companyKey);
                bundle.putString("extra.login.closedshop.companyname", companyName);
                registrationFragment.setArguments(bundle);
            }
        }

        if (registrationFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.registration_fragment, registrationFragment);
            transaction.commit();

            showRegistrationCard();
        }
    }

    public final void showLoginCard() {
        // The card being shown gets flyOut and the other gets animateOutDefault, and the page view
        // is tracked on each switch.
        loginCard.flyOut();
        registrationCard.animateOutDefault();
        currentCard = CardType.LOGIN;
        analytics.trackPage("MyHRS Login Form", this);
    }

    public final void showRegistrationCard() {
        registrationCard.flyOut();
        loginCard.animateOutDefault();
        currentCard = CardType.REGISTRATION;
        analytics.trackPage("MyHRS Registration Form", this);
        // The registration-initiated event is logged on every switch to registration, including
        // the initial display in registration-only or register mode.
        analytics.trackEvent(TrackingConstants.Event.MYHRS_REGISTRATION_INITIATED, new Bundle());
    }

    public final void updateCardVisibility() {
        // Any value other than LOGIN, including null, shows the registration card.
        if (currentCard == CardType.LOGIN) {
            loginCard.setVisibility(View.VISIBLE);
            registrationCard.setVisibility(View.GONE);
        } else {
            loginCard.setVisibility(View.GONE);
            registrationCard.setVisibility(View.VISIBLE);
        }
    }

    public final void setupFragments(final Bundle savedInstanceState) {
        // One Bundle instance is passed to both create methods, and createLoginFragment adds its
        // two flags to that same instance.
        final Bundle myHrsArgs = new Bundle();
        // Set when extraRegisterMode already showed the registration card, so the default card
        // choice at the end is skipped.
        boolean rolledBack = false;

        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (closedShopMode) {
                myHrsArgs.putString("extra.login.closedshop.companykey", companyKey);
                myHrsArgs.putString("extra.login.closedshop.companyname", companyName);
            }

            // The four user fields are copied only when present, prefilling both fragments with
            // the same values.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("extraUserFirstName")) {
                    myHrsArgs.putString("extraUserFirstName", getIntent().getExtras().getString("extraUserFirstName"));
                }
                if (getIntent().hasExtra("extraUserLastName")) {
                    myHrsArgs.putString("extraUserLastName", getIntent().getExtras().getString("extraUserLastName"));
                }
                if (getIntent().hasExtra("extraUserEmail")) {
                    myHrsArgs.putString("extraUserEmail", getIntent().getExtras().getString("extraUserEmail"));
                }
                if (getIntent().hasExtra("extraUserPass")) {
                    myHrsArgs.putString("extraUserPass", getIntent().getExtras().getString("extraUserPass"));
                }

                createRegistrationFragment(myHrsArgs);
                transaction.replace(R.id.registration_fragment, registrationFragment);

                createLoginFragment(myHrsArgs);
                transaction.replace(R.id.login_fragment, loginFragment, MyHrsLoginFragment.TAG);

                // getBoolean returns false when extraRegisterMode is absent, so the registration
                // card is only forced when the extra is explicitly true.
                if (getIntent().getExtras().getBoolean("extraRegisterMode")) {
                    rolledBack = true;
                    showRegistrationFromStart();
                }
            }

            // Reached with a null fragment only when the intent had no extras, so both fragments
            // still get created with whatever closed-shop arguments were added.
            if (registrationFragment == null) {
                createRegistrationFragment(myHrsArgs);
                transaction.replace(R.id.registration_fragment, registrationFragment);
            }

            if (loginFragment == null) {
                createLoginFragment(myHrsArgs);
                transaction.replace(R.id.login_fragment, loginFragment, MyHrsLoginFragment.TAG);
            }

            transaction.commit();
        } else {
            // After recreation the fragment manager has re-added the fragments, so they are found
            // by container id instead of being created again.
            registrationFragment = (MyHrsRegistrationFragment) getSupportFragmentManager().findFragmentById(R.id.registration_fragment);
            loginFragment = (MyHrsLoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        }

        // Example: a fresh start with extraRegisterMode true showed registration above and skips
        // this; a fresh start with neither extraRegisterMode nor showRegistrationOnly ends here on
        // the login card.
        if ((savedInstanceState == null) && !rolledBack) {
            if (isRegistrationOnly()) {
                showRegistrationFromStart();
            } else {
                showLoginCard();
            }
        }
    }

    public final void createRegistrationFragment(final Bundle arguments) {
        registrationFragment = MyHrsRegistrationFragment.newInstance();
        registrationFragment.setArguments(arguments);
    }

    public final void createLoginFragment(final Bundle arguments) {
        loginFragment = MyHrsLoginFragment.newInstance();
        // Only the login fragment reads these two flags, which carry the sync-block and
        // closed-shop values taken from the intent in onCreate.
        arguments.putBoolean("key.login.myhrs.sync.block.type", syncBlockType);
        arguments.putBoolean("key.login.myhrs.closed.shop.mode", closedShopMode);
        loginFragment.setArguments(arguments);
    }

    @Override
    public void onFlyOut(int result) {
        // result is the id of the card that flew out; that card's keyboard focus, scroll position
        // and fragment data are reset, and any other id is ignored.
        switch (result) {
            case R.id.registrationCard:
                hideKeyboard();
                registrationScroll.smoothScrollTo(0, 0);
                registrationFragment.clearData();
                break;
            case R.id.loginCard:
                hideKeyboard();
                loginScroll.smoothScrollTo(0, 0);
                loginFragment.clearData();
                break;
        }

    }

    @Override
    public void onCiConfigRequested(String ciConfigKey) {
        // Opens the corporate configuration screen with the requested key, marking that it follows
        // a login.
        final Intent intent = new Intent(this, CorporateConfigurationActivity.class);
        intent.putExtra("ciMainKey", ciConfigKey);
        intent.putExtra("ciAfterLogin", true);
        startActivity(intent);
    }

    public enum CardType {
        LOGIN, REGISTRATION
    }

    public class SmartLockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast finishes the activity only when its extra is true; other broadcasts on
            // this action are ignored.
            if (intent.getBooleanExtra("action_smartlock_login_extra", false)) {
                finishWithSuccess();
            }
        }
    }
}
