/*
 * Binds the login card's e-mail and password fields and its button, and hands their input to one
 * listener when the button is clicked; bindView must run before setEmail and setPassword.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garnolor.android.R;

/** The login card's form: e-mail and password fields and the login button. */
public class MyHrsLoginViewController {

    /** Told when the user asks to log in with the form's input. */
    public interface LoginViewCallback {
        void onMyHrsLoginRequested(String email, String password);
    }

    private EditText email;
    private EditText password;
    private LoginViewCallback listener;

    public void bindView(View view) {
        email = view.findViewById(R.id.myhrs_login_email);
        password = view.findViewById(R.id.myhrs_login_password);
        // A click with no listener set is dropped; the e-mail is trimmed, and the password is
        // passed as typed.
        view.findViewById(R.id.myhrs_login_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onMyHrsLoginRequested(email.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    public void setListener(LoginViewCallback listener) {
        this.listener = listener;
    }

    public void setEmail(String value) {
        email.setText(value);
    }

    public void setPassword(String value) {
        password.setText(value);
    }

    /**
     * Does nothing before bindView, when the fields are still null.
     */
    public void clear() {
        if (email != null) {
            email.setText(null);
            password.setText(null);
        }
    }
}
