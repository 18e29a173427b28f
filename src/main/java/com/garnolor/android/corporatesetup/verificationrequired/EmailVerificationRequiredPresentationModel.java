/*
 * Presentation model for the email verification screen. It holds the company name, the email and
 * the check-button state. Setters notify property names, and the annotated getters bound to those
 * names rebuild styled text. The getters bold the inserted value and mark each step with a
 * NumberedStepSpan. The two click handlers forward to the VerificationCallbacks instance held in
 * value.
 */
package com.garnolor.android.corporatesetup.verificationrequired;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.NumberedStepSpan;

public class EmailVerificationRequiredPresentationModel
    extends PresentationModel<EmailVerificationRequiredPresentationModel.VerificationCallbacks> {

    public String companyName;

    public String email;

    /**
     * Starts enabled. The activity disables it while a status check runs and re-enables it on any
     * result.
     */
    public boolean verificationButtonEnabled = true;

    public void setVerificationButtonEnabled(final boolean enabled) {
        this.verificationButtonEnabled = enabled;
        this.notifyPropertyChanged("verificationButtonEnabled");
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
        // Only emailVerificationMessage reads companyName, so only that property is refreshed.
        this.notifyPropertyChanged("emailVerificationMessage");
    }

    public void setEmail(final String email) {
        this.email = email;
        // Refreshes all three step texts after a new email.
        this.notifyPropertyChanged("firstStepMessage");
        this.notifyPropertyChanged("secondStepMessage");
        this.notifyPropertyChanged("thirdStepMessage");
    }

    @BindingAnnotations.Text(id = R.id.email_verification_required_corporate, property = "emailVerificationMessage")
    public CharSequence getEmailVerificationMessage() {
        if (this.companyName != null) {
            final String str = host.getFormattedString(R.string.EmailVerificationRequired_PendingMessage, this.companyName);
            Spannable sb = new SpannableString(str);
            // indexOf finds the first occurrence. For example, with the name "Acme" at index 10,
            // characters 10–13 become bold. If the name is not found, the start is -1 and no bold
            // span is added.
            final int start = str.indexOf(this.companyName);
            if (start >= 0)
                sb.setSpan(new StyleSpan(Typeface.BOLD), start,
                    start + this.companyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        // Returns an empty text until a company name is set.
        return "";
    }

    @BindingAnnotations.Text(id = R.id.email_verification_required_first, property = "firstStepMessage")
    public CharSequence getFirstStepMessage() {
        if (this.email != null) {
            final String str = host.getFormattedString(R.string.EmailVerificationRequired_FirstStep, this.email);
            Spannable sb = new SpannableString(str);
            final int start = str.indexOf(email);
            if (start >= 0)
                sb.setSpan(new StyleSpan(Typeface.BOLD), start, start + this.email.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // One NumberedStepSpan covers the whole text with step number 1. The two dimension
            // resources are passed through unchanged.
            sb.setSpan(new NumberedStepSpan(host.getDimensionPixelSize(R.dimen.large),
                host.getDimensionPixelSize(R.dimen.micro_half), 1), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
        return "";
    }

    @BindingAnnotations.Text(id = R.id.email_verification_required_seconds, property = "secondStepMessage")
    public CharSequence getSecondStepMessage() {
        // Steps two and three depend on no fields, so they are built the same way on every call.
        final String str = host.getString(R.string.EmailVerificationRequired_SecondStep);
        Spannable sb = new SpannableString(str);
        sb.setSpan(new NumberedStepSpan(host.getDimensionPixelSize(R.dimen.large),
            host.getDimensionPixelSize(R.dimen.micro_half), 2), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @BindingAnnotations.Text(id = R.id.email_verification_required_third, property = "thirdStepMessage")
    public CharSequence getThirdStepMessage() {
        final String str = host.getString(R.string.EmailVerificationRequired_ThirdStep);
        final String strBold = host.getString(R.string.EmailVerificationRequired_VerificationComplete);
        Spannable sb = new SpannableString(str);
        sb.setSpan(new NumberedStepSpan(host.getDimensionPixelSize(R.dimen.large),
            host.getDimensionPixelSize(R.dimen.micro_half), 3), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bolds the verification-complete phrase only if the step text contains it.
        final int start = str.indexOf(strBold);
        if (start >= 0)
            sb.setSpan(new StyleSpan(Typeface.BOLD), start,
                start + strBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    @BindingAnnotations.OnClick(id = R.id.email_verification_required_button_cancel)
    public void onCancelClick() {
        // value is the callback object set through setValue; the activity passes itself.
        this.value.onCancel();
    }

    @BindingAnnotations.OnClick(id = R.id.email_verification_required_check_email_verification)
    public void onVerificationCompleteClicked() {
        this.value.onVerificationComplete();
    }

    @BindingAnnotations.Enabled(id = R.id.email_verification_required_check_email_verification, property = "verificationButtonEnabled")
    public boolean isVerificationButtonEnabled() {
        return this.verificationButtonEnabled;
    }

    public interface VerificationCallbacks {
        void onVerificationComplete();

        void onCancel();
    }

}
