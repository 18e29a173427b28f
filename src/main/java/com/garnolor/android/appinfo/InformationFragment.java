/*
 * Builds the app information settings list from R.xml.information and wires each row: hotline
 * call, email and social media overflow menus, store rating, poll, legal text screens, optional
 * holidays texts, and a version row whose fifth tap opens AdvancedInformationActivity.
 * Dependencies are injected in onAttach, before onCreatePreferences reads them. At most one
 * overflow menu is held in currentPopup; showPopupMenu replaces it and onDestroyView closes it.
 * Which menu was open is saved to the bundle and, after recreation, reopened in onViewCreated once
 * the list has laid out.
 */
package com.garnolor.android.appinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.appinfo.InformationTextActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.usersurvey.PollActivity;
import com.garnolor.android.hrsholidays.HRSHolidaysInformationActivity;

import javax.inject.Inject;

import unnamed.ActivityNavigator;
import unnamed.EmailHelper;
import unnamed.FeatureFlagger;
import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.HrsHolidaysProvider;
import unnamed.OverflowMenu;
import unnamed.PhoneCallHelper;
import unnamed.PreinstallKeyProvider;
import unnamed.RateAppHelper;
import unnamed.TrackingManager;

/**
 * Contains the information about the app.
 */
public class InformationFragment extends PreferenceFragmentCompat {

    /**
     * Tag under which the dialog handed back by callHotline is shown.
     */
    public static final String FRAGMENT_TAG_CALL_NOT_AVAILABLE = "frgmt_call_not_available_dlg";
    /**
     * Bundle keys for the two popup flags, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public static final String BUNDLE_EMAIL_POPUP_MENU_SHOWN = "emailPopupShown";
    public static final String BUNDLE_MEDIA_POPUP_MENU_SHOWN = "mediaPopupShown";
    /**
     * Tag for the dialog shown when no app can handle the rate intent.
     */
    public  static final String MARKET_ERROR_FRAGMENT_TAG = "market_error_fragment_tag";

    /**
     * The injected fields are read during onCreatePreferences or from row clicks, so the inject
     * call in onAttach must run first.
     */
    @Inject public EmailHelper emailHelper;
    @Inject public PhoneCallHelper telephonyHelper;
    @Inject public PreinstallKeyProvider customerKeyProvider;
    @Inject public FeatureFlagger featureFlagger;
    @Inject public HrsHolidaysProvider hrsHolidaysProvider;

    /**
     * The one open overflow menu, or null; dismissPopup closes it and clears the reference.
     */
    public OverflowMenu currentPopup;
    /**
     * After showPopupMenu exactly one of these two flags is true; the menu's dismiss listener
     * clears the matching one.
     */
    public boolean isEmailPopupMenuShown;
    public boolean isMediaPopupMenuShown;

    /**
     * Counts taps on the version row; it is reset at each fifth tap and kept only for this
     * fragment instance, not in saved state.
     */
    public int infoCount = 0;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The hierarchy must be inflated first: initPreferences looks each row up by key, and a
        // key missing from the XML makes findPreference return null and the call on it throw.
        addPreferencesFromResource(R.xml.information);
        initPreferences();
    }

    private void initPreferences() {
        findPreference(getString(R.string.Preference_Information_Call)).setOnPreferenceClickListener(preference -> {
            handleTelephonyDialog();
            return true;
        });

        findPreference(getString(R.string.Preference_Information_Email)).setOnPreferenceClickListener(preference -> {
            // The tapped row's view anchors the menu; it can be null if the row is not bound in
            // the list.
            showPopupMenu(findPreferenceView(preference), true);
            return true;
        });

        findPreference(getString(R.string.Preference_Information_SocialMedia)).setOnPreferenceClickListener(preference -> {
            showPopupMenu(findPreferenceView(preference), false);
            return true;
        });

        // The feedback entries are hidden only when neither rating nor the poll is available.
        // Either one alone keeps them.
        boolean isRateEnabled = RateAppHelper.isRateAvailable(getContext(), customerKeyProvider);
        boolean isPollEnabled = featureFlagger.isEnabled();
        if (!isRateEnabled && !isPollEnabled) {
            findPreference(getString(R.string.Preference_Information_Feedback)).setVisible(false);
            findPreference(getString(R.string.Preference_Information_Feedback_Gap)).setVisible(false);
        }

        // The rate row is shown only when rating is available; otherwise it is hidden and gets no
        // listener.
        Preference ratePreference = findPreference(getString(R.string.Preference_Information_Rate));
        if (isRateEnabled) {
            ratePreference.setOnPreferenceClickListener(preference -> {
                    try {
                        startActivity(RateAppHelper.createRateIntent(getActivity(), customerKeyProvider, false));
                    } catch (final ActivityNotFoundException anfe) {
                        // No app handles the rate intent, so an error dialog is shown instead and
                        // the click still counts as handled.
                        new SimpleDialogFragment.Builder()
                            .setTitle(getString(R.string.market_not_found_title))
                            .setMessage(getString(R.string.market_not_found_update_message))
                            .setPositiveButtonText(getString(R.string.ok))
                            .build().show(getFragmentManager(), MARKET_ERROR_FRAGMENT_TAG);
                    }
                    return true;
                }
            );
        } else {
            ratePreference.setVisible(false);
        }

        Preference pollPreference = findPreference(getString(R.string.Preference_Information_Poll));
        // Visibility follows the feature flag, while the click listener is attached either way.
        pollPreference.setVisible(isPollEnabled);
        pollPreference.setOnPreferenceClickListener(
            preference -> {
                final Intent intent = new Intent(getActivity(), PollActivity.class);
                intent.putExtra("pollMode", 1);
                ActivityNavigator.startActivity(getActivity(), intent);
                // Returning false leaves the click unconsumed, so any intent declared for this row
                // in the XML would be launched as well.
                return false;
            }
        );

        // The four legal rows share one text screen and differ only in title id and view type:
        // terms 0, data protection 1, imprint 2, open source 3; the holidays rows reuse the same
        // numbers.
        findPreference(getString(R.string.Preference_Information_TermsAndConditions)).setOnPreferenceClickListener(preference -> {
            final Intent intent = new Intent(getActivity(), InformationTextActivity.class);
            intent.putExtra("extraNameTitleId", R.string.Information_Terms);
            intent.putExtra("extraNameViewType", 0);
            ActivityNavigator.startActivity(getActivity(), intent);
            return true;
        });

        findPreference(getString(R.string.Preference_Information_DataProtection)).setOnPreferenceClickListener(preference -> {
            final Intent intent = new Intent(getActivity(), InformationTextActivity.class);
            intent.putExtra("extraNameTitleId", R.string.Information_Dataprotection);
            intent.putExtra("extraNameViewType", 1);
            ActivityNavigator.startActivity(getActivity(), intent);
            return true;
        });

        findPreference(getString(R.string.Preference_Information_Imprint)).setOnPreferenceClickListener(preference -> {
            final Intent intent = new Intent(getActivity(), InformationTextActivity.class);
            intent.putExtra("extraNameTitleId", R.string.Information_Imprint);
            intent.putExtra("extraNameViewType", 2);
            ActivityNavigator.startActivity(getActivity(), intent);
            return true;
        });
        setupHRSHolidaysInformation();
        findPreference(getString(R.string.Preference_Information_OpenSourceProjects)).setOnPreferenceClickListener(preference -> {
            final Intent intent = new Intent(getActivity(), InformationTextActivity.class);
            intent.putExtra("extraNameTitleId", R.string.Information_OpenSourceTitle);
            intent.putExtra("extraNameViewType", 3);
            ActivityNavigator.startActivity(getActivity(), intent);
            return true;
        });

        Preference versionPreference = findPreference(getString(R.string.Preference_Information_Version));
        try {
            // The literal is non-empty, so it becomes the summary and the package-info lookup on
            // the other branch is not reached.
            versionPreference.setSummary(TextUtils.isEmpty("8.24.1-build43") ? getContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName : "8.24.1-build43");
            versionPreference.setOnPreferenceClickListener(
                preference -> {
                    // Example: taps one to four only count up; the fifth gives 5 % 5 == 0, resets
                    // the count to 0 and opens AdvancedInformationActivity, so the count never
                    // passes 5.
                    infoCount += 1;
                    if (infoCount % 5 == 0) {
                        infoCount = 0;

                        startActivity(new Intent(getActivity(), AdvancedInformationActivity.class));
                    }
                    return false;
                }
            );
        } catch (final PackageManager.NameNotFoundException ex) {
            // Without a package name match the version row is removed rather than left without a
            // summary.
            getPreferenceScreen().removePreference(versionPreference);
        }
    }

    /**
     * When holidays are enabled, wires the imprint, terms and data protection rows to
     * HRSHolidaysInformationActivity; otherwise it hides the holidays section and its gap row, and
     * those rows get no listeners.
     */
    private void setupHRSHolidaysInformation() {
        boolean isHolidaysEnabled = hrsHolidaysProvider.isHolidaysEnabled();
        if (isHolidaysEnabled) {
            findPreference(getString(R.string.Preference_Information_Holidays_Imprint)).setOnPreferenceClickListener(preference -> {
                final Intent intent = new Intent(getActivity(), HRSHolidaysInformationActivity.class);
                intent.putExtra("extraNameTitleId", R.string.HRS_Holidays_Information_Imprint);
                intent.putExtra("extraNameViewType", 2);
                ActivityNavigator.startActivity(getActivity(), intent);
                return true;
            });

            findPreference(getString(R.string.Preference_Information_Holidays_TermsAndConditions)).setOnPreferenceClickListener(preference -> {
                final Intent intent = new Intent(getActivity(), HRSHolidaysInformationActivity.class);
                intent.putExtra("extraNameTitleId", R.string.HRS_Holidays_Information_Terms);
                intent.putExtra("extraNameViewType", 0);
                ActivityNavigator.startActivity(getActivity(), intent);
                return true;
            });

            findPreference(getString(R.string.Preference_Information_Holidays_DataProtection)).setOnPreferenceClickListener(preference -> {
                final Intent intent = new Intent(getActivity(), HRSHolidaysInformationActivity.class);
                intent.putExtra("extraNameTitleId", R.string.HRS_Holidays_Information_Dataprotection);
                intent.putExtra("extraNameViewType", 1);
                ActivityNavigator.startActivity(getActivity(), intent);
                return true;
            });
        } else {
            findPreference(getString(R.string.Preference_Information_Holidays_Section_Key)).setVisible(false);
            findPreference(getString(R.string.Preference_Information_Holidays_Gap_Key)).setVisible(false);
        }
    }

    /**
     * Replaces any open menu with the email menu or the social media menu anchored at itemView;
     * the flags are set after show so they record the menu just opened.
     */
    private void showPopupMenu(View itemView, final boolean showingEmailMenu) {
        dismissPopup();
        final int menuId;
        final OverflowMenu.ItemClickListener listener;
        if (showingEmailMenu) {
            menuId = R.menu.email_hrs_overflow_menu;
            listener = new EmailMenuListener();
        } else {
            menuId = R.menu.social_media_overflow_menu;
            listener = new SocialMediaMenuListener();
        }
        currentPopup = new OverflowMenu(getActivity(), itemView);
        currentPopup.inflate(menuId);
        currentPopup.setItemClickListener(listener);
        currentPopup.setDismissListener(
            menu -> {
                if (showingEmailMenu) {
                    isEmailPopupMenuShown = false;
                } else {
                    isMediaPopupMenuShown = false;
                }
            }
        );
        currentPopup.show();
        isEmailPopupMenuShown = showingEmailMenu;
        isMediaPopupMenuShown = !showingEmailMenu;

    }

    @Override
    public void onAttach(Context context) {
        // Injection precedes super.onAttach and so also precedes onCreatePreferences, which reads
        // the injected providers.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning to the screen is tracked again.
        TrackingManager.getInstance().trackScreen("About", getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any menu so that none stays anchored to a row of the destroyed list.
        dismissPopup();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Flags are restored only after a recreation; on a first creation both stay false.
        if (savedInstanceState != null) {
            isEmailPopupMenuShown = savedInstanceState.getBoolean(BUNDLE_EMAIL_POPUP_MENU_SHOWN);
            isMediaPopupMenuShown = savedInstanceState.getBoolean(BUNDLE_MEDIA_POPUP_MENU_SHOWN);
            final RecyclerView listView = getListView();
            if (listView != null) {
                // Posted so it runs after the list has had a chance to lay out its rows. Before
                // that, no row is found to anchor to. If both flags were true, the email
                // menu wins.
                listView.post(
                    () -> {
                        if (isEmailPopupMenuShown) {
                            showPopupMenu(findPreferenceView(findPreference(getString(R.string.Preference_Information_Email))), true);
                        } else if (isMediaPopupMenuShown) {
                            showPopupMenu(findPreferenceView(findPreference(getString(R.string.Preference_Information_SocialMedia))), false);
                        }
                    }
                );
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Keys match those read in onViewCreated, so the open menu survives recreation.
        outState.putBoolean(BUNDLE_EMAIL_POPUP_MENU_SHOWN, isEmailPopupMenuShown);
        outState.putBoolean(BUNDLE_MEDIA_POPUP_MENU_SHOWN, isMediaPopupMenuShown);
        super.onSaveInstanceState(outState);
    }

    private void handleTelephonyDialog() {
        // callHotline receives a callback that shows the dialog it is given under the
        // call-not-available tag.
        telephonyHelper.callHotline(getActivity(), dialog -> dialog.show(getFragmentManager(), FRAGMENT_TAG_CALL_NOT_AVAILABLE));
    }

    /**
     * Maps the preference to its adapter position through PreferencePositionCallback and returns
     * the bound row view. It returns null when the adapter lacks that callback or the row has no
     * bound holder, for example when it is scrolled off screen or not yet laid out.
     */
    private View findPreferenceView(final Preference preference) {
        final RecyclerView listView = getListView();
        final RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter instanceof PreferenceGroup.PreferencePositionCallback) {
            final int position = ((PreferenceGroup.PreferencePositionCallback) adapter).getPreferenceAdapterPosition(preference);
            final RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    private void dismissPopup() {
        // Does nothing when no menu is open, so it can run before every show and again in
        // onDestroyView.
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }

    /**
     * Turns a menu choice into one of three EmailHelper intents and offers it through a chooser;
     * any other item id leaves intent null and starts nothing.
     */
    public class EmailMenuListener implements OverflowMenu.ItemClickListener {

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            final Intent intent;
            switch (item.getItemId()) {
                case R.id.cancellation_or_change:
                    intent = emailHelper.createCancellationOrChangeIntent(getActivity());
                    break;
                case R.id.question_about_booking:
                    intent = emailHelper.createBookingQuestionIntent(getActivity());
                    break;
                case R.id.general_question:
                    intent = emailHelper.createGeneralQuestionIntent(getActivity());
                    break;
                default:
                    intent = null;
                    break;
            }
            if (intent != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.Intent_SendEmail)));
            }

            // Returns false for every item, the same as SocialMediaMenuListener.
            return false;
        }

    }

    /**
     * Opens a fixed URL for each of three menu items through ActivityNavigator; other ids fall
     * through the switch and do nothing.
     */
    public class SocialMediaMenuListener implements OverflowMenu.ItemClickListener {

        @Override
        public boolean onMenuItemClick(final MenuItem item) {
            switch (item.getItemId()) {
                case R.id.facebook:
                    ActivityNavigator.openUrl(getActivity(), "https://www.facebook.com/example");
                    break;
                case R.id.twitter:
                    ActivityNavigator.openUrl(getActivity(), "https://twitter.com/example");
                    break;
                case R.id.unterwegs_blog:
                    ActivityNavigator.openUrl(getActivity(), "https://www.travel-blog.example/hotel/unterwegs/");
                    break;
            }

            return false;
        }

    }
}
