/*
 * Backs a private details form with a title spinner, first and last name, email and date of birth,
 * bound to views through annotated getters and setters. loadProfile fills the fields from a
 * profile, hasChanges compares them back, and validate or isValid set per-field error texts that
 * bound error views show. The date of birth is kept as a Calendar: it is displayed through the
 * injected DateFormat, formatted by DateParser in getDateOfBirthForApi, and picked in a dialog the
 * listener opens. Editing a name or the email clears that field's error until the next validation.
 */
package com.garnolor.android.myhrs.account.personaldetails.privatedetails;

import android.util.Patterns;

import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.util.PersonTitleUtils;
import com.garnolor.android.common.util.PersonTitleUtils.Title;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BindingAnnotations.BindAdapter;
import unnamed.BindingAnnotations.Click;
import unnamed.BindingAnnotations.Error;
import unnamed.BindingAnnotations.SpinnerSelection;
import unnamed.BindingAnnotations.Text;
import unnamed.DateParser;
import unnamed.ListUtils;
import unnamed.Pair2;
import unnamed.PrivateDetailsListener;

/**
 * Private details form properties and event handlers.
 */
public class PrivateDetailsPresentationModel extends PresentationModel<PrivateDetailsListener> {
    
    /**
     * Used both to display the date and to compare it with the profile's date in
     * isDateOfBirthChanged.
     */
    private final DateFormat dateFormat;
    /**
     * Null means no date; getDateOfBirth then returns null, and the dialog starts at the current
     * time.
     */
    private Calendar dateOfBirthCalendar;

    /**
     * Serves as both the index into the spinner list and the ordinal of Title, so the order of
     * entries in bindAdapter must match Title's declaration order.
     */
    private int titleIndex;
    private String firstName;
    private String firstNameError;
    private String lastName;
    private String lastNameError;

    private String email;
    private String emailError;

    PrivateDetailsPresentationModel(final DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    void loadProfile(MyHrsProfile privateDetails) {
        setFirstName(privateDetails.getFirstName());
        setLastName(privateDetails.getLastName());
        setDateOfBirthCalendar(DateParser.parse(privateDetails.getDateOfBirth()));
        setEmail(privateDetails.getEmail());
        setTitle(PersonTitleUtils.fromCode(privateDetails.getTitle()));
    }

    boolean hasChanges(MyHrsProfile profile) {
        // The title is compared by code: the stored index is mapped back to a Title and passed
        // through PersonTitleUtils.toCode before being compared with the profile's value.
        return !ListUtils.equal(profile.getTitle(), getTitleLabel(getTitleIndex()))
                || !ListUtils.equal(profile.getFirstName(), getFirstName())
                || !ListUtils.equal(profile.getLastName(), getLastName())
                || isDateOfBirthChanged(profile)
                || !ListUtils.equal(profile.getEmail(), getEmail());
    }

    private boolean isDateOfBirthChanged(MyHrsProfile profile) {
        final Calendar profileDateOfBirth = DateParser.parse(profile.getDateOfBirth());
        // If either date is missing, the result is true only when exactly one is missing; two
        // nulls count as unchanged.
        if (profileDateOfBirth == null || dateOfBirthCalendar == null) {
            return profileDateOfBirth != dateOfBirthCalendar;
        }
        // Comparing formatted text ignores any difference the format does not show, such as time
        // of day when it prints only the date.
        return !dateFormat.format(dateOfBirthCalendar.getTime()).equalsIgnoreCase(dateFormat.format(profileDateOfBirth.getTime()));
    }

    @SpinnerSelection(viewId = 2131297941, property = "titleIndex")
    public Integer getTitleIndex() {
        return titleIndex;
    }

    @SpinnerSelection(viewId = 2131297941, property = "titleIndex")
    public void setTitleIndex(Pair2<Integer, String> value) {
        // Only the index part of the pair is kept.
        titleIndex = value.first;
        notifyPropertyChanged("titleIndex");
    }

    @BindAdapter(viewId = 2131297941, property = "titleAdapter")
    public List<String> bindAdapter() {
        List<String> titles = new ArrayList<>();
        titles.add(strings.get(2131690239));
        titles.add(strings.get(2131690237));
        titles.add(strings.get(2131690238));
        return titles;
    }

    private void setTitle(Title title) {
        titleIndex = title.ordinal();
        notifyPropertyChanged("titleIndex");
    }

    String getTitleLabel(int titleIndex) {
        // An index outside the range of Title's values throws ArrayIndexOutOfBoundsException.
        return PersonTitleUtils.toCode(Title.values()[titleIndex]);
    }

    @Text(viewId = 2131296934, property = "firstName")
    public String getFirstName() {
        return firstName;
    }

    @Text(viewId = 2131296934, property = "firstName")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        notifyPropertyChanged("firstName");
        // Clears any error shown for the previous value.
        setFirstNameError((String)null);
    }

    @Error(viewId = 2131296935, property = "hasFirstNameError")
    public String bindFirstNameError() {
        return firstNameError;
    }

    private void setFirstNameError(String firstNameError) {
        this.firstNameError = firstNameError;
        notifyPropertyChanged("hasFirstNameError");
    }

    @Text(viewId = 2131297181, property = "lastName")
    public String getLastName() {
        return lastName;
    }

    @Text(viewId = 2131297181, property = "lastName")
    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged("lastName");
        setLastNameError((String)null);
    }

    @Error(viewId = 2131297182, property = "hasLastNameError")
    public String bindLastNameError() {
        return lastNameError;
    }

    private void setLastNameError(String lastNameError) {
        this.lastNameError = lastNameError;
        notifyPropertyChanged("hasLastNameError");
    }

    @Text(viewId = 2131296873, property = "email")
    public String getEmail() {
        return email;
    }

    @Text(viewId = 2131296873, property = "email")
    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged("email");
        setEmailError(null);
    }

    @Error(viewId = 2131296874, property = "hasEmailError")
    public String bindEmailError() {
        return emailError;
    }

    private void setEmailError(String emailError) {
        this.emailError = emailError;
        notifyPropertyChanged("hasEmailError");
    }

    String getDateOfBirthForApi() {
        return DateParser.format(dateOfBirthCalendar);
    }

    @Text(viewId = 2131296769, property = "dateOfBirth")
    public String getDateOfBirth() {
        return formatDateOfBirth();
    }

    @Text(viewId = 2131296769, property = "dateOfBirth")
    public void setDateOfBirth(String dateOfBirthString) {
        // Only empty text has an effect, clearing the date; any other text is ignored, and the
        // date is set through setDateOfBirthCalendar instead.
        if (ListUtils.isEmpty(dateOfBirthString)) {
            dateOfBirthCalendar = null;
        }
    }

    private String formatDateOfBirth() {
        return dateOfBirthCalendar != null ? dateFormat.format(dateOfBirthCalendar.getTime()) : null;
    }

    public void setDateOfBirthCalendar(Calendar dateOfBirthCalendar) {
        this.dateOfBirthCalendar = dateOfBirthCalendar;
        notifyPropertyChanged("dateOfBirth");
    }

    @Click(viewId = 2131296769)
    public void bindDateOfBirthClick() {
        // Passes the stored Calendar object itself, or a new one for the current time when none is
        // set.
        listener.showDateOfBirthDialog(dateOfBirthCalendar == null ? Calendar.getInstance() : dateOfBirthCalendar);
    }

    private void validateFirstName() {
        setFirstNameError(!ListUtils.isEmpty(firstName) ? null : strings.get(2131689841));
    }

    private void validateLastName() {
        setLastNameError(!ListUtils.isEmpty(lastName) ? null : strings.get(2131689842));
    }

    private void validateEmail() {
        // The emptiness check runs first, so the pattern only sees non-empty text; input that
        // fails either check gets the error text.
        boolean isValid = !ListUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        setEmailError(isValid ? null : strings.get(2131690386));
    }

    public void validate() {
        validateFirstName();
        validateLastName();
        validateEmail();
    }

    /**
     * Runs validate first, so calling it also updates the error views; the form is valid only when
     * all three error texts are empty.
     */
    public boolean isValid() {
        validate();
        return ListUtils.isEmpty(firstNameError) && ListUtils.isEmpty(lastNameError) && ListUtils.isEmpty(emailError);
    }
}
