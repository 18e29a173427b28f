/*
 * Holds the registration screen's state: the closed-shop company, the business or private user
 * mode, and whether the regular flow with its newsletter option applies. Annotated getters supply
 * the bound text, hint, content description and visibility values, and the setters announce the
 * property names those values depend on. A non-empty key in setClosedShopCompany switches to
 * business mode and hides the newsletter option. resetToRegularFlow restores private mode only
 * when no key is set.
 */
package com.garnolor.android.myhrs.account.register;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.io.Serializable;

import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public class MyHrsRegistrationPresentationModel extends
		PresentationModel implements Serializable {

	/**
	 * The fragment compares the user mode with the business value; any other value is treated as
	 * private.
	 */
	public static final int BUTTON_USER_MODE_BUSINESS = 0;
	public static final int BUTTON_USER_MODE_PRIVATE = 1;
	public static final long serialVersionUID = 8354217185804661267L;
	public String closedShopCompanyKey;
	public String closedShopCompanyName;
	public int userMode = BUTTON_USER_MODE_PRIVATE; // 0 => business, 1 => private
	/**
	 * Read by isNewsletterEnabled, so it both shows the newsletter checkbox and goes into the
	 * registration request.
	 */
	public boolean regularRegistrationFlow = true;

	public String getClosedShopCompanyKey() {
		return closedShopCompanyKey;
	}

	public int getUserMode() {
		return userMode;
	}

	public void resetToRegularFlow() {
		// With a non-empty key nothing changes, so a closed-shop setup made just before this call
		// survives.
		if (StringUtils.isEmpty(closedShopCompanyKey)) {
			regularRegistrationFlow = true;
			setUserMode(BUTTON_USER_MODE_PRIVATE);
			notifyPropertyChanged("PROPERTY_NEWSLETTER_VISIBILITY");
		}
	}

	@BindingAnnotations.Text(property = "propertyEmailCompanyNameHintText", id = R.id.myhrs_registration_email_company_label)
	public String emailCompanyHintText() {
		// The company name is formatted into the hint and may be null when no closed-shop company
		// was set.
		return host.getFormattedString(R.string.myhrs_registration_email_company_hint,
				new Object[]{closedShopCompanyName});
	}

	@BindingAnnotations.Hint(property = "propertyEmailHintText", id = R.id.myhrs_registration_email)
	public String emailHint() {
		if (!StringUtils.isEmpty(closedShopCompanyName)) {
			return host.getString(R.string.MyHRS_SME_Company_Email_Label);
		} else {
			return host.getString(R.string.MyHRS_Signup_Email);
		}
	}

	@BindingAnnotations.ContentDescription(property = "propertyEmailContentDescription", id = R.id.ll_email)
	public String getEmailContentDescription() {
		// Returns an empty description when accessibility is off.
		if (host.isAccessibilityEnabled()) {
			if (!StringUtils.isEmpty(closedShopCompanyName)) {
				return host.getString(R.string.content_description_business_email);
			} else {
				return host.getString(R.string.content_description_private_email);
			}
		} else {
			return "";
		}
	}

	@BindingAnnotations.Visibility(property = "propertyEmailCompanyNameHintVisibility", id = R.id.myhrs_registration_email_company_label)
	public boolean isEmailCompanyHintVisible() {
		return !StringUtils.isEmpty(closedShopCompanyName);
	}

	@BindingAnnotations.Visibility(property = "PROPERTY_NEWSLETTER_VISIBILITY", id = R.id.registration_newsletter_checkbox)
	public boolean isNewsletterEnabled() {
		return regularRegistrationFlow;
	}

	public void setClosedShopCompany(String companyKey, String companyName) {
		closedShopCompanyKey = companyKey;
		closedShopCompanyName = companyName;

		// An empty key is still stored, and the flow and mode stay as they are, but the three
		// notifications below fire anyway.
		if (!StringUtils.isEmpty(closedShopCompanyKey)) {
			// registration beginning with closed shop flow
			regularRegistrationFlow = false;
			setUserMode(BUTTON_USER_MODE_BUSINESS);
		}

		notifyPropertyChanged("PROPERTY_NEWSLETTER_VISIBILITY");
		notifyPropertyChanged("propertyEmailCompanyNameHintVisibility");
		notifyPropertyChanged("propertyEmailCompanyNameHintText");
	}

	/**
	 * Notifies the email hint and content description so the binder re-reads both after every mode
	 * change.
	 */
	public final void setUserMode(int userMode) {
		this.userMode = userMode;
		notifyPropertyChanged("propertyEmailHintText");
		notifyPropertyChanged("propertyEmailContentDescription");
	}
}
