/*
 * Login screen holding a login card and a registration card, each a FlyingView, both given one
 * shared manager. Showing one card flies it in and the other out, and currentCard records which
 * one is in front. Intent extras select sync blocking, closed shop mode with a company key, and a
 * user mode that opens registration directly. On first creation setupFragments builds the
 * fragments and picks the starting card. Back and up return from registration to login before the
 * screen closes, and the current card survives recreation through saved state.
 */
package com.garnolor.android.myhrs.account;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.widget.FlyingView;
import com.garnolor.android.common.widget.SensitiveScrollView;

import unnamed.FlyingViewsManager;

public class MyHrsLoginActivity extends HrsBaseFragmentActivity
		implements FlyingView.OnFlyOutListener, MyHrsLoginFragment.MyHrsRegistrationClickedListener {

	private FlyingView loginView;
	private FlyingView registrationView;
	private SensitiveScrollView loginScrollView;
	private SensitiveScrollView registrationScrollView;
	private CardType currentCard;

	private MyHrsRegistrationFragment registrationFragment;

	private boolean syncBlockType;
	private boolean closedShopMode;
	private String closedShopCompanyKey;
	private boolean showRegistrationOnly = false;

	/**
	 * Which card is in front; it is saved and restored across recreation as a Serializable.
	 */
	enum CardType {
		LOGIN,
		REGISTRATION
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncBlockType = getIntent().getBooleanExtra("extra.login.myhrs.sync.block.type", false);
		closedShopMode = getIntent().getBooleanExtra("extra.login.closedshop.mode", false);
		closedShopCompanyKey = getIntent().getStringExtra("extra.login.closedshop.companykey");
		initViews();
		setupFragments(savedInstanceState);
	}

	private void initViews() {
		setContentView(2130903239);

		Toolbar toolbar = (Toolbar) findViewById(2131690378);
		setSupportActionBar(toolbar);

		getSupportActionBar().a(true);
		getSupportActionBar()
				.b(true);

		getSupportActionBar()
				.a(2131165927);

		loginView = (FlyingView) findViewById(2131690406);
		registrationView = (FlyingView) findViewById(2131690407);

		FlyingViewsManager flyingViewsManager = new FlyingViewsManager();
		loginView.setFlyingViewsManager(flyingViewsManager);
		registrationView.setFlyingViewsManager(flyingViewsManager);

		// Both cards use the same child id, so each scroll view is looked up inside its own card's
		// view tree to get two distinct views.
		registrationScrollView = (SensitiveScrollView) registrationView.findViewById(2131690341);
		loginScrollView = (SensitiveScrollView) loginView.findViewById(2131690341);

		registrationView.setOnFlyOutListener(this);
		loginView.setOnFlyOutListener(this);
	}

	private void setupFragments(Bundle savedInstanceState) {
		boolean registrationDone = false;
		if (getIntent().hasExtra("showRegistrationOnly")) {
			showRegistrationOnly = getIntent().getExtras().getBoolean("showRegistrationOnly", false);
		}
		// This runs on every creation, including recreation, and only flies the registration card
		// in; the fragment comes later, either from extraUserMode or through
		// onRegistrationClicked.
		if (showRegistrationOnly) {
			openRegistration();
		}
		if (savedInstanceState == null) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			Bundle extras = null;
			if (closedShopMode) {
				// Closed shop mode fixes user mode 0 and passes the company key on to the
				// fragments.
				extras = new Bundle();{
					extras.putInt("extraUserMode", 0);
					extras.putString("extra.login.closedshop.companykey", closedShopCompanyKey);
				}
			}

			// A user mode in the intent opens registration with a prefilled fragment and overrides
			// the closed shop value. Example: closed shop mode plus extraUserMode 2 gives extras
			// with mode 2 and the company key; names and email are copied only when present.
			if (getIntent().getExtras() != null && getIntent().getExtras()
					.containsKey("extraUserMode")) {
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putInt("extraUserMode",
						getIntent().getExtras().getInt("extraUserMode"));

				if (getIntent().hasExtra("extraUserFirstName")) {
					extras.putString("extraUserFirstName",
							getIntent().getExtras().getString("extraUserFirstName"));
				}
				if (getIntent().hasExtra("extraUserLastName")) {
					extras.putString("extraUserLastName",
							getIntent().getExtras().getString("extraUserLastName"));
				}
				if (getIntent().hasExtra("extraUserEmail")) {
					extras.putString("extraUserEmail",
							getIntent().getExtras().getString("extraUserEmail"));
				}
				registrationFragment = MyHrsRegistrationFragment.newInstance();
				registrationFragment.setArguments(extras);
				fragmentTransaction.replace(2131690409, registrationFragment);
				openRegistration();
				registrationDone = true;
				}

			// The login fragment is added only if its container is empty; it receives the same
			// Bundle instance as the registration fragment, with the sync-block and closed shop
			// flags added.
			if (fragmentManager.findFragmentById(2131690408) == null) {
				MyHrsLoginFragment myHrsLoginFragment = MyHrsLoginFragment.newInstance();
				if (extras == null) {
					extras = new Bundle();
				}
				extras.putBoolean("key.login.myhrs.sync.block.type", syncBlockType);
				extras.putBoolean("key.login.myhrs.closed.shop.mode", closedShopMode);

				myHrsLoginFragment.setArguments(extras);
				fragmentTransaction.replace(2131690408, myHrsLoginFragment, MyHrsLoginFragment.TAG);
			}
			fragmentTransaction.commit();
		}
		// On recreation the card is not chosen again here, and when registration was already
		// opened from the extras, no second card switch is made.
		if (savedInstanceState == null && !registrationDone) {
			if (showRegistrationOnly) {
				onRegistrationClicked();
			} else {
				showLoginCard();
			}
		}
	}

	@Override
	public void onRegistrationClicked() {
		// The field is null after recreation, so the restored fragment is reused if there is one;
		// otherwise a new fragment is built. In closed shop mode it gets the same user mode and key
		// as in setupFragments.
		if (registrationFragment == null) {
			registrationFragment = (MyHrsRegistrationFragment) getSupportFragmentManager()
					.findFragmentById(2131690409);
		}
		if (registrationFragment == null) {
			registrationFragment = MyHrsRegistrationFragment.newInstance();

			if (closedShopMode) {
				Bundle extras = new Bundle();{
					extras.putInt("extraUserMode", 0);
					extras.putString("extra.login.closedshop.companykey", closedShopCompanyKey);
				}
				registrationFragment.setArguments(extras);
			}
		}

		if (registrationFragment != null) {
			final FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(2131690409, registrationFragment);
			fragmentTransaction.commit();
			showRegistrationCard();
		}
	}

	private void openRegistration() {
		showRegistrationCard();
	}

	private void showLoginCard() {
		loginView.flyIn();
		registrationView.flyOut();
		currentCard = CardType.LOGIN;
	}

	private void showRegistrationCard() {
		registrationView.flyIn();
		loginView.flyOut();
		currentCard = CardType.REGISTRATION;
	}

	@Override
	public void onFlyOutViewClicked(int viewId) {
		switch (viewId) {
		case 2131690406:
			hideKeyboard();
			loginScrollView.smoothScrollTo(0, 0);
			break;
		case 2131690407:
			hideKeyboard();
			registrationScrollView.smoothScrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		View currentFocusView = getCurrentFocus();
		// Without a focused view there is no window token, so nothing is hidden.
		if (currentFocusView != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			currentFocusView.clearFocus();
		}
	}

	private boolean backToLogin() {
		boolean backPress = false;
		// Consumes back only while registration is showing, by flying the login card back in; on
		// the login card, back falls through and closes the screen.
		if (currentCard == CardType.REGISTRATION) {
			showLoginCard();
			backPress = true;
		}
		return backPress;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			// Up is routed through onBackPressed, so it behaves exactly like back.
			onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		if (!backToLogin()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// currentCard is null if no card has been shown yet, and it is then restored as null.
		outState.putSerializable("currentCard", currentCard);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentCard = (CardType) savedInstanceState.getSerializable("currentCard");
	}
}
