/*
 * Account tab screen that acts as the operator for NewAccountPresentationModel: the model builds
 * the cards and turns card clicks into calls on the open and logout methods here. Dependencies are
 * injected in onAttach and handed to the model in initPresentationModel. View bindings are wired
 * in onViewCreated, followed by a first full refresh. Each open method starts a settings screen
 * with request code 105, and logout either ends a plain session or hands corporate logins to the
 * corporate configuration flow.
 */
package com.garnolor.android.myhrs.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;
import com.garnolor.android.myhrs.account.logindetails.LoginDetailsActivity;
import com.garnolor.android.myhrs.account.loyaltyprograms.LoyaltyProgramsActivity;
import com.garnolor.android.myhrs.account.personaldetails.PersonalDetailsActivity;
import com.garnolor.android.myhrs.myprofiles.MyProfilesActivity;

import unnamed.AccountOperator;
import unnamed.AppHelper;
import unnamed.PropertyBinding;
import unnamed.LoyaltyProgramsManager;
import unnamed.MyHrsAccountManager;

/**
 * Account tab of my hrs with profile settings page
 */
public class NewAccountFragment extends BasicFragmentWithPresentationModel<NewAccountPresentationModel> implements
        AccountOperator {

    // depdendecies
    public LoyaltyProgramsManager hrsLoyaltyProgramsManager;

    public MyHrsAccountManager myHrsAccountManager;

    /**
     * Used in logout to decide whether the user has a corporate login, and in that case to show
     * the corporate choice dialog.
     */
    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;

    public static NewAccountFragment newInstance() {

        // The arguments are an empty bundle; the fragment takes no parameters.
        final Bundle extras = new Bundle();

        final NewAccountFragment fragment = new NewAccountFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    protected NewAccountPresentationModel createPresentationModel() {
        return new NewAccountPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dashboard_account_fragment_layout;
    }

    @Override
    public void onAttach(final Context context) {
        // Injection runs before super.onAttach, ahead of every later lifecycle step, including
        // initPresentationModel, which reads the injected managers.
        inject();
        super.onAttach(context);
    }

    @Override
    public void initPresentationModel(final Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);

        // initial dependency injection
        presentationModel.setOperator(this);
        // The model needs this manager for the bonus card's visibility; without it, the model
        // reports the card as hidden.
        presentationModel.setLoyaltyProgramsManager(hrsLoyaltyProgramsManager);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final PropertyBinding.PropertyBinder bindingContext = new PropertyBinding.PropertyBinder();

        // Views are registered in the binder first. The model then receives the binder so that
        // later property changes can update those views, and refreshAll pushes the current values
        // once.
        bindViewsToModel(view, bindingContext);

        presentationModel.setBindingContext(bindingContext);
        bindingContext.refreshAll();
    }

    @Override
    public void openPersonalDetails() {
        // All five open methods use request code 105, so the code alone does not tell which screen
        // returned a result.
        AppHelper.startActivityForResult(getActivity(), new Intent(getActivity(), PersonalDetailsActivity.class),
                105);
    }

    @Override
    public void openLoginDetails() {
        AppHelper.startActivityForResult(getActivity(), new Intent(getActivity(), LoginDetailsActivity.class),
                105);
    }

    @Override
    public void openEditGuestCard() {
        AppHelper.startActivityForResult(getActivity(), EditGuestCardActivity.createIntent(getActivity(), 0), 105);
    }

    @Override
    public void openBookingProfiles() {
        AppHelper.startActivityForResult(getActivity(), new Intent(getActivity(), MyProfilesActivity.class), 105);
    }

    @Override
    public void openBonusPrograms() {
        AppHelper.startActivityForResult(getActivity(), new Intent(getActivity(), LoyaltyProgramsActivity.class),
                105);
    }

    @Override
    public void logout() {
        // Plain accounts are logged out, all of the app's notifications are cancelled and a toast
        // confirms it. Corporate logins are not logged out here.
        if (!corporateConfigurationProcessManager.isCorporateLogin(getActivity().getApplicationContext())) {
            // do logout
            myHrsAccountManager.logout();
            ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            Toast.makeText(getActivity(), getString(R.string.hrsCorporate_cancellation_successful), Toast.LENGTH_LONG)
                    .show();
        } else {
            // corporate login: hand over to the corporate configuration process instead of logging out
            corporateConfigurationProcessManager.showCorporateChoiceDialog(getChildFragmentManager(), getActivity().getApplicationContext());
        }
    }
}
