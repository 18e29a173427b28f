/*
 * Runs the settings screen. It restores or creates a serializable presentation model, binds views
 * to it and passes clicks on to it. The model calls back through the Navigator interface to open
 * screens, save the incognito flag or finish. Changes in the model return through
 * onPropertyChanged to a property binder that updates the views. The order in onCreate matters:
 * the stores and helpers are used after inject2 has run, and the model must exist before any view
 * is bound to it. A page view is tracked on each resume, and the session is ended on each stop.
 */
package com.garnolor.android.velsarel.settings;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.VelsarelPermissionFragment;
import com.garnolor.android.velsarel.account.VelsarelAccountHeaderFragment;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardsOverviewActivity;
import com.garnolor.android.velsarel.preferences.VelsarelPreferencesActivity;

import unnamed.ActivityNavigator;
import unnamed.ClickListenerFactory;
import unnamed.AppComponentProvider;
import unnamed.ConichiNotificationHelper;
import unnamed.IntentHandler;
import unnamed.PropertyListener;

import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.RegistrationCompletedLauncher;
import unnamed.SessionManager;
import unnamed.ConichiSettings;
import unnamed.TrackingManager;
import unnamed.ViewFinder;

public class VelsarelSettingsActivity extends HrsBaseFragmentActivity implements View.OnClickListener,
		VelsarelSettingsActivityPresentationModel.Navigator, PropertyListener {

	/**
	 * Boolean extra read in two places: in onCreate, to decide whether to launch the
	 * post-registration flow, and when a fresh presentation model is built.
	 */
	private static final String EXTRA_REGISTRATION_JUST_COMPLETED = "extra_registration_just_completed";

	/**
	 * Bundle key under which onSaveInstanceState stores the whole presentation model and
	 * restorePresentationModel reads it back.
	 */
	private static final String KEY_PRESENTATION_MODEL = "key_velsarel_settings_fragment_presentation_model";

	/**
	 * Source and sink of the incognito flag: it is read when the model is prepared and written
	 * whenever the model calls saveIncognitoMode.
	 */
	public ConichiSettings settingsStore;
	public SessionManager sessionManager;
	public ConichiNotificationHelper startupInitializer;
	public ConichiSettings preferencesStore;
	public IntentHandler intentHandler;

	/**
	 * The flag selects the post-registration state, which shows the confirmation container instead
	 * of the options and changes the tracked page names.
	 */
	public static Intent createIntent(Context context, boolean isRegistrationJustCompleted) {
		final Intent intent = new Intent(context, VelsarelSettingsActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_REGISTRATION_JUST_COMPLETED, isRegistrationJustCompleted);
		intent.putExtras(bundle);
		return intent;
	}

	private VelsarelSettingsActivityPresentationModel presentationModel;
	private View registrationCompletedContainer;
	private View optionsContainer;

	private SwitchCompat incognitoSwitch;
	private View permissionCard;

	private PropertyBinding.PropertyBinder propertyBinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before the steps below use settingsStore, intentHandler
		// and startupInitializer.
		inject2(AppComponentProvider.instance.getComponent());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.velsarel_settings_activity);
		
		setUpToolbar();
		disableAccountHeaderUpload();
		// The model must exist before bindViews and bindProperties, whose getters and setters read
		// it. Its property notifications during this step are dropped because propertyBinder is
		// still null.
		restorePresentationModel(savedInstanceState);
		bindViews();
		
		bindProperties();
		intentHandler.handle(getIntent());
		
		final Bundle extras = getIntent().getExtras();
        // Only on first creation: after a configuration change savedInstanceState is non-null, so
        // the registration flow is not launched again.
        if (extras != null && savedInstanceState == null) {
            if (extras.getBoolean(EXTRA_REGISTRATION_JUST_COMPLETED, false)) {
            	RegistrationCompletedLauncher.launch(this);
            }
        }
		
		startupInitializer.initialize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the model's state rather than the intent extra, so a restored model keeps the same
		// tracking.
		trackPageView(presentationModel.isRegistrationCompletedVisible());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop, including when a screen opened from here comes to the front.
		sessionManager.endSession();
	}

	/**
	 * Does nothing when tracking is disabled. Example: true tracks the screen "Velsarel
	 * Registration Confirmation" with hierarchy "booking process" and page name "CO:Settings
	 * Screen". False tracks "Velsarel Settings" with "my hrs" and "MH:CO:Settings Screen".
	 */
	private void trackPageView(boolean isjustCompletedRegistration) {
		if (TrackingManager.getInstance().isEnabled()) {
			final TrackingConstants.PageViewEvent event = TrackingConstants.PageViewEvent.VELSAREL_PAGE_VIEW; 
			final Bundle eventBundle = new Bundle();
			eventBundle.putString("velsarel_item_clicked_hierarchy", buildHierarchy(isjustCompletedRegistration));
			eventBundle.putString("velsarel_item_clicked_page_name", buildPageName(isjustCompletedRegistration));
			if (isjustCompletedRegistration) {
				TrackingManager.getInstance().trackScreen("Velsarel Registration Confirmation", this);
			} else {
				TrackingManager.getInstance().trackScreen("Velsarel Settings", this);
			}
			TrackingManager.getInstance().trackPageViewEvent(event, eventBundle);
		}
	}

    private String buildHierarchy(boolean isjustCompletedRegistration) {
    	String hierarchy;
    	if (isjustCompletedRegistration) {
    		hierarchy = "booking process";
    	} else {
    		hierarchy = "my hrs";
    	}
		return hierarchy;
	}

	/**
	 * Only the settings variant gets the "MH:" prefix.
	 */
	private String buildPageName(boolean isjustCompletedRegistration) {
		final StringBuilder builder = new StringBuilder();
		if (!isjustCompletedRegistration) {
			builder.append("MH:");
		}
		builder.append("CO:Settings Screen");
		return builder.toString();
	}

	private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_activites_title);
        }
    }

	/**
	 * Looks up the header fragment by its tag; if it is not present, nothing happens.
	 */
	private void disableAccountHeaderUpload() {
		final VelsarelAccountHeaderFragment fragment = (VelsarelAccountHeaderFragment) getSupportFragmentManager().findFragmentByTag(
				"velsarel_account_header_fragment_tag");
		if (fragment != null) {
			fragment.disableUpload();
		}
	}

	private void restorePresentationModel(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			presentationModel = (VelsarelSettingsActivityPresentationModel) savedInstanceState.getSerializable(KEY_PRESENTATION_MODEL);
		}
		// A fresh model is built when there is no saved state or nothing was stored under the key.
		// Its containers follow the intent extra; without extras the constructor's default of
		// showing the options stays.
		if (presentationModel == null) {
			presentationModel = new VelsarelSettingsActivityPresentationModel();
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				final boolean registrationCompleted = extras.getBoolean(VelsarelSettingsActivity.EXTRA_REGISTRATION_JUST_COMPLETED);
				presentationModel.updateRegistrationState(registrationCompleted);
			}
		}
		// Navigator and listener are transient in the model, so they are attached again on every
		// creation, including after a restore.
		presentationModel.setNavigator(this);
		presentationModel.setPropertyListener(this);
		// Always syncs the model to the stored flag. Because the navigator is already set, this
		// also writes the flag back. If a restored model was incognito but the store is not, it
		// opens the permissions flow.
		presentationModel.setIncognitoMode(settingsStore.getIncognitoMode());
	}

	private void bindViews() {
		registrationCompletedContainer = ViewFinder.find(this, R.id.velsarel_registration_completed_container);

		this.optionsContainer = ViewFinder.find(this, R.id.velsarel_options_container);
		this.permissionCard = ViewFinder.find(this, R.id.permission_card);

		final View incognitoSwitchContainer = ViewFinder.find(this, R.id.incognito_switch_container);
		final View paymentData = ViewFinder.find(this, R.id.payment_data);
		final View preferences = ViewFinder.find(this, R.id.preferences);

		// Clicks on the container, not on the switch itself, toggle incognito mode through
		// onClick.
		incognitoSwitchContainer.setOnClickListener(ClickListenerFactory.create(this));
		incognitoSwitch = (SwitchCompat) ViewFinder.find(this, R.id.incognito_switch);

		preferences.setOnClickListener(ClickListenerFactory.create(this));
		paymentData.setOnClickListener(ClickListenerFactory.create(this));

		final View registrationCompletedButton = ViewFinder.find(this, R.id.velsarel_registration_completed_button);
		registrationCompletedButton.setOnClickListener(ClickListenerFactory.create(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The model goes into the bundle without its transient navigator and listener.
		outState.putSerializable(KEY_PRESENTATION_MODEL, presentationModel);
	}

	private void bindProperties() {
		propertyBinder = new PropertyBinding.PropertyBinder();

		PropertyChangeNotifier.bindVisibility(registrationCompletedContainer, "property_velsarel_registration_completed_container", new PropertyChangeNotifier.ValueGetter<Boolean>() {
			@Override
			public Boolean getValue() {
				return presentationModel.isRegistrationCompletedContainerVisible();
			}
		}, propertyBinder);

		PropertyChangeNotifier.bindVisibility(optionsContainer, "property_velsarel_options_container", new PropertyChangeNotifier.ValueGetter<Boolean>() {
			@Override
			public Boolean getValue() {
				return presentationModel.isOptionsContainerVisible();
			}
		}, propertyBinder);

		PropertyChangeNotifier.bindVisibility(permissionCard, "property_permission_card", new PropertyChangeNotifier.ValueGetter<Boolean>() {
			@Override
			public Boolean getValue() {
				return presentationModel.isPermissionCardVisible();
			}
		}, propertyBinder);

		// The switch is bound in both directions under the same property name. User changes go to
		// the model, with null treated as false, and model notifications push isIncognitoMode back
		// to the switch.
		PropertyChangeNotifier.bindValueChanges(incognitoSwitch, "property_incognito_mode_changed", new PropertyChangeNotifier.ValueSetter<Boolean>() {
			@Override
			public void setValue(Boolean value) {
				presentationModel.setIncognitoMode(value != null ? value.booleanValue() : false);
			}
		}, propertyBinder);

		PropertyChangeNotifier.bindValue(incognitoSwitch, "property_incognito_mode_changed", new PropertyChangeNotifier.ValueGetter<Boolean>() {
			@Override
			public Boolean getValue() {
				return presentationModel.isIncognitoMode();
			}
		}, propertyBinder);

		// Called only after every binding above is registered.
		propertyBinder.refreshAll();
	}

	@Override
	public void onPropertyChanged(String property) {
		// Guards against notifications that arrive before bindProperties has created the binder,
		// as happens during restorePresentationModel.
		if (propertyBinder != null) {
			propertyBinder.onPropertyChanged(property);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.incognito_switch_container) {
			// Toggling first lets the model save the flag, and open permissions when leaving
			// incognito, before the event is tracked. The tracked event carries an empty bundle.
			presentationModel.toggleIncognitoMode();
			trackIncognitoToggle();
		} else if (id == R.id.preferences) {
			presentationModel.onPreferencesClicked();
		} else if (id == R.id.payment_data) {
			presentationModel.onPaymentDataClicked();
		} else if (id == R.id.velsarel_registration_completed_button) {
			presentationModel.onRegistrationCompletedClicked();
		}
	}

	@Override
	public void openPreferences() {
		startActivity(VelsarelPreferencesActivity.createIntent(this, 0));
	}

	@Override
	public void openCreditCards() {
		ActivityNavigator.startActivity(this, VelsarelCreditCardsOverviewActivity.createIntent(this, false));
	}

	@Override
	public void finishWithResult() {
		// RESULT_OK is set before going back so that the caller receives it.
		setResult(RESULT_OK);
		onBackPressed();
	}

	private void trackIncognitoToggle() {
		final TrackingConstants.Event incognitoEvent = TrackingConstants.Event.VELSAREL_INCOGNITO_MODE;
		final Bundle eventBundle = new Bundle();
		TrackingManager.getInstance().trackEvent(incognitoEvent, eventBundle);
	}

	@Override
	public void saveIncognitoMode(boolean mode) {
		settingsStore.setIncognitoMode(mode);
	}

	@Override
	public void openPermissions() {
		RegistrationCompletedLauncher.launch(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		final VelsarelPermissionFragment fragment = (VelsarelPermissionFragment) getSupportFragmentManager().findFragmentByTag(
				"PermissionsFragment");
		// The fragment's UI is refreshed only when the fragment is present and resumed.
		if ((fragment != null) && fragment.isResumed()) {
			fragment.updateUi();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button sets RESULT_OK like finishWithResult; the item is still passed to the
		// superclass afterwards.
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
