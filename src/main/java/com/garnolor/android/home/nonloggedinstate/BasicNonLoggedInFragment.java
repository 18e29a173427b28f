/*
 * Base fragment for a screen shown to users who are not logged in. onCreate copies the icon,
 * title, description and registration-button resource ids from the argument bundle built by
 * createArgs into the presentation model, and onViewCreated then binds the views with a fresh
 * PropertyBinder. The model passes the two button clicks back through NonLoggedInListener. Each
 * click starts the login activity for a result, tagged with the origin a subclass supplies through
 * getTrackingOrigin.
 */
package com.garnolor.android.home.nonloggedinstate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import unnamed.ActivityNavigator;
import unnamed.NonLoggedInListener;
import unnamed.PropertyBinding.PropertyBinder;

public abstract class BasicNonLoggedInFragment<P extends BasicNonLoggedInFragmentPresentationModel>
        extends BasicFragmentWithPresentationModel<P> implements NonLoggedInListener {

    /**
     * These keys are written by createArgs and read back in onCreate, so the two must stay in
     * step.
     */
    public static final String TITLE_RES_KEY = "title_res";
    public static final String DESC_RES_KEY = "desc_res";
    public static final String ICON_RES_KEY = "icon_res";
    public static final String REGISTRATION_BUTTON_RES_KEY = "registration_button_res";

    @Override
    public void bindViewsToModel(View fragmentRoot, PropertyBinder binder) {
        super.bindViewsToModel(fragmentRoot, binder);
        // Registering the binder as the model's property listener lets later setter calls refresh
        // the bound views; complete is called only after that registration.
        presentationModel.setPropertyListener(binder);
        binder.complete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present, as built by createArgs; a key absent from the bundle
        // reads as 0.
        presentationModel.setIconRes(getArguments().getInt(ICON_RES_KEY));
        presentationModel.setTitleRes(getArguments().getInt(TITLE_RES_KEY));
        presentationModel.setDescriptionRes(getArguments().getInt(DESC_RES_KEY));
        presentationModel.setRegistrationButtonRes(getArguments().getInt(REGISTRATION_BUTTON_RES_KEY));
        presentationModel.setRegistrationButtonRes(getArguments().getInt(REGISTRATION_BUTTON_RES_KEY));
        // The login label is fixed here rather than taken from the arguments.
        presentationModel.setLoginButtonRes(R.string.non_logged_in_state_login_button);
    }

    @Override
    public void onMyHrsLogInButtonClicked() {
        openLoginScreen();
    }

    @Override
    public void onRegistrationButtonClicked() {
        openRegistrationScreen();
    }

    @Override
    public void onViewCreated(View fragmentRoot, Bundle savedInstanceState) {
        super.onViewCreated(fragmentRoot, savedInstanceState);
        bindViewsToModel(fragmentRoot, new PropertyBinder());
    }

    public void openLoginScreen() {
        final Intent intent = new Intent(getActivity(), MyHrsLoginActivity.class);
        intent.putExtra("loginHrsOrigin", getTrackingOrigin());
        // Login and registration both use request code 42, so a result handler cannot tell them
        // apart by that code.
        ActivityNavigator.startForResult(getActivity(), intent, 42);
    }

    public void openRegistrationScreen() {
        final Intent intent = new Intent(getActivity(), MyHrsLoginActivity.class);
        // This opens the same activity as login, with an extra that asks it to show only
        // registration.
        intent.putExtra("showRegistrationOnly", true);
        intent.putExtra("loginHrsOrigin", getTrackingOrigin());
        ActivityNavigator.startForResult(getActivity(), intent, 42);
    }

    public abstract String getTrackingOrigin();

    public static Bundle createArgs(final int iconRes, int titleRes, int descRes, int registrationButtonRes) {
        final Bundle args = new Bundle();
        args.putInt(ICON_RES_KEY, iconRes);
        args.putInt(TITLE_RES_KEY, titleRes);
        args.putInt(DESC_RES_KEY, descRes);
        args.putInt(REGISTRATION_BUTTON_RES_KEY, registrationButtonRes);
        return args;
    }
}
