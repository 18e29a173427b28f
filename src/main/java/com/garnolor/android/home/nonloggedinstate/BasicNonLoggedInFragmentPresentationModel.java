/*
 * Presentation model for the non-logged-in screen. Each annotated bind method ties a view id to a
 * property name and returns the current value, resolving string resources through host. Each
 * setter stores a resource id and announces that property name, so the bound view is read again.
 * The two click methods forward to value, the NonLoggedInListener that opens login or
 * registration.
 */
package com.garnolor.android.home.nonloggedinstate;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations.Click;
import unnamed.BindingAnnotations.Image;
import unnamed.BindingAnnotations.Text;
import unnamed.NonLoggedInListener;

public class BasicNonLoggedInFragmentPresentationModel<A extends NonLoggedInListener> extends PresentationModel<A> {

    /**
     * Resource ids stay 0 until the matching setter runs.
     */
    @StringRes
    public int titleRes;
    @StringRes
    public int descRes;
    @DrawableRes
    public int iconRes;
    @StringRes
    public int regButtonRes;
    @StringRes
    public int loginButtonRes;

    @Text(id = R.id.non_logged_in_state_title, property = "PROPERTY_TITLE")
    public CharSequence bindTitle() {
        // The string is looked up on every bind, so it follows the latest id.
        return host.getString(titleRes);
    }

    @Image(id = R.id.non_logged_in_state_icon, property = "PROPERTY_ICON")
    public int bindIcon() {
        // Returns the drawable id itself; no lookup happens here.
        return iconRes;
    }

    @Text(id = R.id.non_logged_in_state_description, property = "PROPERTY_DESCRIPTION")
    public CharSequence bindDescription() {
        return host.getString(descRes);
    }

    @Text(id = R.id.non_logged_in_state_registration_button, property = "PROPERTY_REGISTRATION_BUTTON")
    public CharSequence bindRegistrationButton() {
        return host.getString(regButtonRes);
    }

    @Text(id = R.id.non_logged_in_state_login_button, property = "PROPERTY_LOGIN_BUTTON")
    public CharSequence bindLoginButton() {
        return host.getString(loginButtonRes);
    }

    @Click(id = R.id.non_logged_in_state_registration_button, singleClickOnly = true)
    public void bindRegistrationClick() {
        value.onRegistrationButtonClicked();
    }

    @Click(id = R.id.non_logged_in_state_login_button, singleClickOnly = true)
    public void bindMyHrsLoginClick() {
        value.onMyHrsLogInButtonClicked();
    }

    public void setDescriptionRes(@StringRes int descRes) {
        this.descRes = descRes;
        // Each setter's property name must equal the one in its bind annotation, or the bound view
        // is not refreshed.
        notifyPropertyChanged("PROPERTY_DESCRIPTION");
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        notifyPropertyChanged("PROPERTY_ICON");
    }

    public void setRegistrationButtonRes(int regButtonRes) {
        this.regButtonRes = regButtonRes;
        notifyPropertyChanged("PROPERTY_REGISTRATION_BUTTON");
    }

    public void setLoginButtonRes(int loginButtonRes) {
        this.loginButtonRes = loginButtonRes;
        notifyPropertyChanged("PROPERTY_LOGIN_BUTTON");
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        notifyPropertyChanged("PROPERTY_TITLE");
    }
}
