/*
 * Holds the registration form's fields and turns the user's input into an account save request.
 * bindView must run first: it looks up every field and wires the register button, and the getters,
 * setters and validateInput read those fields. A click is passed to the fragment hosting the view,
 * which is expected to call validateInput and then createRegistrationRequest. Names and e-mail are
 * trimmed when read, but the password is kept exactly as typed.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSNewsletter;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserPerson;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

/**
 * The registration card's form: name, e-mail, password and newsletter. The register button is told
 * to the fragment that shows the form.
 */
public class MyHrsRegistrationView {

    /** Told when the user asks to register with the form's input. */
    public interface Listener {
        void onRegisterButtonClicked();
    }

    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText password;
    private CheckBox newsletter;

    public void bindView(View view) {
        firstName = view.findViewById(R.id.myhrs_registration_first_name);
        lastName = view.findViewById(R.id.myhrs_registration_last_name);
        email = view.findViewById(R.id.myhrs_registration_email);
        password = view.findViewById(R.id.myhrs_registration_password);
        newsletter = view.findViewById(R.id.registration_newsletter_checkbox);
        // The click is only forwarded when the fragment that holds this view implements Listener;
        // any other host gets no call.
        view.findViewById(R.id.myhrs_registration_button).setOnClickListener(ClickListenerFactory.create(button -> {
            Object host = FragmentManager.findFragment(view);
            if (host instanceof Listener) {
                ((Listener) host).onRegisterButtonClicked();
            }
        }));
    }

    /** Marks the fields whose input is missing or invalid; true when there is none. */
    public boolean validateInput() {
        // Each field's error is set or cleared on every call, so a field the user has corrected
        // loses its old error.
        boolean valid = check(firstName, !getFirstName().isEmpty(), R.string.General_Error_FirstName);
        // The non-short-circuit &= runs every check even after one fails, so all the wrong fields
        // are marked at once rather than only the first.
        valid &= check(lastName, !getLastName().isEmpty(), R.string.General_Error_LastName);
        valid &= check(email, EmailValidator.isValid(getEmail()), R.string.Reservation_Error_Email);
        valid &= check(password, PasswordRules.isValid(getPassword()), R.string.Reservation_MyHRS_Password_Invalid);
        return valid;
    }

    /**
     * A null error clears the field's message. The result is returned unchanged so the calls can
     * be chained with &=.
     */
    private boolean check(EditText field, boolean valid, int errorRes) {
        field.setError(valid ? null : field.getContext().getString(errorRes));
        return valid;
    }

    /** A new account for the form's e-mail and password, with its person and newsletter choice. */
    public HRSRequest createRegistrationRequest(boolean newsletterEnabled, boolean isPrivateUser, String closedShopCompanyKey) {
        // The trimmed e-mail serves three roles: it is the person's address, the account's user
        // name and the login of the credentials.
        HRSMyHRSUserPerson person = new HRSMyHRSUserPerson();
        person.setFirstName(getFirstName());
        person.setLastName(getLastName());
        person.setEmail(getEmail());
        HRSMyHRSUserAccount account = new HRSMyHRSUserAccount();
        account.user = getEmail();
        account.mainCustomerKey = closedShopCompanyKey;
        account.myHRSUserPerson = person;
        account.myHRSNewsletter = getNewsletter(newsletterEnabled);
        // Any value other than true for isPrivateUser gives a "business" account.
        account.accountType = isPrivateUser ? "private" : "business";
        HRSMyHRSUserAccountSaveRequest request = new HRSMyHRSUserAccountSaveRequest();
        request.setMyHRSCredentials(new HRSMyHRSCredentials(getEmail(), getPassword()));
        request.setMyHRSUserAccount(account);
        return request;
    }

    public HRSMyHRSNewsletter getNewsletter(boolean enabled) {
        // The choice is "all" only if all three hold: the caller allows it, the checkbox was found
        // and it is checked. For example, enabled=true with the box unchecked gives "none", and so
        // does enabled=false with the box checked.
        return new HRSMyHRSNewsletter(enabled && newsletter != null && newsletter.isChecked() ? "all" : "none");
    }

    public String getFirstName() {
        return firstName.getText().toString().trim();
    }

    public String getLastName() {
        return lastName.getText().toString().trim();
    }

    public String getEmail() {
        return email.getText().toString().trim();
    }

    public String getPassword() {
        // The password is not trimmed, so leading or trailing spaces are part of the password that
        // is checked and sent.
        return password.getText().toString();
    }

    public void setFirstName(String value) {
        firstName.setText(value);
    }

    public void setLastName(String value) {
        lastName.setText(value);
    }

    public void setEmail(String value) {
        email.setText(value);
    }

    public void clearInput() {
        // Before bindView the fields are null, so nothing is cleared then. Only email is tested,
        // because bindView sets all four fields together.
        if (email != null) {
            firstName.setText(null);
            lastName.setText(null);
            email.setText(null);
            password.setText(null);
        }
    }
}
