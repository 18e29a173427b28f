/*
 * Shows the personal-data part of the guest card form and binds every field to
 * GuestCardRegistrationPresentationModel in both directions through PropertyChangeNotifier. The
 * model is registered with the hosting activity's EditorComposite once the view exists, so the
 * activity's save and discard checks see its state. It is removed again on detach. Birth dates
 * come from a date picker, which the model opens through the ViewCallback this fragment
 * implements; the picked date is sent back to the model.
 */
package com.garnolor.android.velsarel.guestcard.registrationform;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.garnolor.android.common.components.datepicker.DatePickerFragment;
import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.widget.ProgressIndicatorLayout;

import java.util.Calendar;

import unnamed.EditorComposite;
import unnamed.EditorCompositeProvider;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import unnamed.PropertyBinding.PropertyBinder;
import com.garnolor.android.R;
import unnamed.CountrySpinnerWrapper;

public class GuestCardRegistrationFragment extends BasicFragmentWithPresentationModel<GuestCardRegistrationPresentationModel>
        implements DatePickerDialog.OnDateSetListener, GuestCardRegistrationPresentationModel.ViewCallback {

    /**
     * Read in bindCountry, so it must be set by inject() in onAttach before the view is bound.
     */
    public CountrySpinnerWrapper.Factory countrySpinnerWrapperFactory;

    /**
     * Set in onAttach only when the host implements EditorCompositeProvider; otherwise it stays
     * null and the model is never registered.
     */
    private EditorComposite editorComposite;

    public static GuestCardRegistrationFragment newInstance() {
        return new GuestCardRegistrationFragment();
    }

    @Override
    protected GuestCardRegistrationPresentationModel createPresentationModel() {
        return new GuestCardRegistrationPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_guest_card_registration_fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes this fragment, as the model's ViewCallback, to the model before any binding, so
        // showDateOfBirthDialog can be reached.
        presentationModel.setValue(this);
        // The device's date format is given to the model, which uses it when formatting the birth
        // date for display.
        presentationModel.setDateFormat(DateFormat.getDateFormat(getContext()));

        // onAttach runs before this, so the composite is already known; registering here ties the
        // model to the activity's dirty and valid checks.
        if (editorComposite != null) {
            editorComposite.addEditor(presentationModel);
        }
        // A new binder is created for each view creation, so listeners from an earlier view are
        // not reused.
        bindViewsToModel(view, new PropertyBinder());
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinder bindingContext) {
        super.bindViewsToModel(view, bindingContext);

        // Lets the model push its property changes through the same binder the views are
        // registered with.
        presentationModel.setPropertyListener(bindingContext);

        // Field bindings are made only when the root is a ViewGroup, but refreshAll below runs in
        // either case.
        if (view instanceof ViewGroup) {
            bindGender(view, bindingContext);
            bindFirstName(view, bindingContext);
            bindLastName(view, bindingContext);
            bindDateOfBirth(view, bindingContext);
            bindNationality(view, bindingContext);
            bindStreet(view, bindingContext);
            bindZipCode(view, bindingContext);
            bindCity(view, bindingContext);
            bindCountry(view, bindingContext);
            bindTravelDocumentNumber(view, bindingContext);

            bindInitialProgressIndication(view, bindingContext);
        }

        // Pushes the model's current values into every bound view, after all bindings exist.
        bindingContext.refreshAll();
    }

    private void bindTravelDocumentNumber(View view, PropertyBinder bindingContext) {
        EditText travelDocumentNumber = (EditText) view.findViewById(R.id.travelDocumentNumber);
        PropertyChangeNotifier.bind(travelDocumentNumber, "travelDocumentNumber", () -> presentationModel.getTravelDocumentNumber(), bindingContext);
        PropertyChangeNotifier.bind(travelDocumentNumber, "travelDocumentNumber", s -> presentationModel.setTravelDocumentNumber(s), bindingContext);
    }

    private void bindCountry(View view, PropertyBinder bindingContext) {
        Spinner spinner = (Spinner) view.findViewById(R.id.countrySpinner);
        CountrySpinnerWrapper spinnerWrapper = countrySpinnerWrapperFactory.create(spinner, R.layout.jolo_view_simple_spinner_small_item, false);
        // The model holds a country code while the spinner holds a position. The wrapper converts
        // each way, and the setter ignores pos and reads the selected code instead.
        PropertyChangeNotifier.bind(spinner, "countryCode", () -> spinnerWrapper.getPosition(presentationModel.getCountryCode()), bindingContext);
        PropertyChangeNotifier.bind(spinner, "countryCode", pos -> presentationModel.setCountryCode(spinnerWrapper.getSelectedCode()), bindingContext);
    }

    private void bindCity(View view, PropertyBinder bindingContext) {
        EditText city = (EditText) view.findViewById(R.id.city);
        PropertyChangeNotifier.bind(city, "city", () -> presentationModel.getCity(), bindingContext);
        PropertyChangeNotifier.bind(city, "city", cityStr -> presentationModel.setCity(cityStr), bindingContext);
    }

    private void bindZipCode(View view, PropertyBinder bindingContext) {
        EditText zipCode = (EditText) view.findViewById(R.id.zipcode);
        PropertyChangeNotifier.bind(zipCode, "zipCode", () -> presentationModel.getZipCode(), bindingContext);
        PropertyChangeNotifier.bind(zipCode, "zipCode", zip -> presentationModel.setZipCode(zip), bindingContext);
    }

    private void bindStreet(View view, PropertyBinder bindingContext) {
        EditText street = (EditText) view.findViewById(R.id.street);
        PropertyChangeNotifier.bind(street, "street", () -> presentationModel.getStreet(), bindingContext);
        PropertyChangeNotifier.bind(street, "street", streetString -> presentationModel.setStreet(streetString), bindingContext);
    }

    private void bindNationality(View view, PropertyBinder bindingContext) {
        EditText nationality = (EditText) view.findViewById(R.id.nationality);
        PropertyChangeNotifier.bind(nationality, "nationality", () -> presentationModel.getNationality(), bindingContext);
        PropertyChangeNotifier.bind(nationality, "nationality", nationalityStr -> presentationModel.setNationality(nationalityStr), bindingContext);
    }

    private void bindDateOfBirth(View view, PropertyBinder bindingContext) {
        EditText dateOfBirth = (EditText) view.findViewById(R.id.dateOfBirth);
        // Displays the formatted date. Typed text is only passed to clearDateOfBirthIfEmpty, and a
        // tap asks the model to open the picker.
        PropertyChangeNotifier.bind(dateOfBirth, "dateOfBirth", () -> presentationModel.formatDateOfBirth(), bindingContext);
        PropertyChangeNotifier.bind(dateOfBirth, "dateOfBirth", dateOfBirthStr -> presentationModel.clearDateOfBirthIfEmpty(dateOfBirthStr), bindingContext);
        PropertyChangeNotifier.bind(dateOfBirth, () -> presentationModel.openDateOfBirthDialog());
    }

    private void bindLastName(View view, PropertyBinder bindingContext) {
        EditText lastName = (EditText) view.findViewById(R.id.lastName);
        PropertyChangeNotifier.bind(lastName, "lastName", () -> presentationModel.getLastName(), bindingContext);
        PropertyChangeNotifier.bind(lastName, "lastName", lastNameStr -> presentationModel.setLastName(lastNameStr), bindingContext);
        // Error text comes from the model under its own property name, separate from the field's
        // value.
        PropertyChangeNotifier.bindValidation(lastName, "lastNameError", () -> presentationModel.getLastNameError(), bindingContext);
    }

    private void bindFirstName(View view, PropertyBinder bindingContext) {
        EditText firstName = (EditText) view.findViewById(R.id.firstName);
        PropertyChangeNotifier.bind(firstName, "firstName", () -> presentationModel.getFirstName(), bindingContext);
        PropertyChangeNotifier.bind(firstName, "firstName", firstNameStr -> presentationModel.setFirstName(firstNameStr), bindingContext);
        PropertyChangeNotifier.bindValidation(firstName, "firstNameError", () -> presentationModel.getFirstNameError(), bindingContext);
    }

    private void bindGender(View view, PropertyBinder bindingContext) {
        Spinner genderSpinner = (Spinner) view.findViewById(R.id.genderSpinner);
        // The spinner position is the model gender plus one; for example, gender -1 shows at
        // position 0 and gender 1 at position 2.
        PropertyChangeNotifier.bind(genderSpinner, "gender", () -> presentationModel.getGender() + 1, bindingContext);
        PropertyChangeNotifier.bind(genderSpinner, "gender", value -> presentationModel.onGenderSelected(value), bindingContext);

        // Options come from the model for any position, so the adapter content does not depend on
        // the selection.
        PropertyChangeNotifier.bindAdapter(genderSpinner, "genderAdapter", 0, position -> presentationModel.getGenderOptions(), bindingContext);
    }

    private void bindInitialProgressIndication(View view, PropertyBinder bindingContext) {
        ProgressIndicatorLayout progressIndicatorLayout = (ProgressIndicatorLayout) view.findViewById(R.id.progress_indicator_layout);
        // Bound to needsInitialization, so the indicator reflects whether the model still awaits
        // its data.
        PropertyChangeNotifier.bind(progressIndicatorLayout, "PROPERTY_DATA_INITIALIZED", () -> presentationModel.needsInitialization(), bindingContext);
    }

    @Override
    public void showDateOfBirthDialog(Calendar dateOfBirth) {
        DatePickerFragment.showBirthdayDatePicker(dateOfBirth, this);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields are set, so the time of day stays at the moment of picking. The
        // zero-based month from the picker is passed through unchanged.
        Calendar birthday = Calendar.getInstance();
        birthday.set(Calendar.YEAR, year);
        birthday.set(Calendar.MONTH, monthOfYear);
        birthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        presentationModel.setDateOfBirth(birthday);
    }

    @Override
    public void onAttach(Context context) {
        // Injects before super.onAttach, so countrySpinnerWrapperFactory is ready before
        // onViewCreated binds the country spinner.
        inject();

        super.onAttach(context);

        if (context instanceof EditorCompositeProvider) {
            EditorComposite provider = ((EditorCompositeProvider) context).getEditorComposite();
            this.editorComposite = provider;
        }
    }

    @Override
    public void onDetach() {
        // Unregisters the model so the composite no longer counts this detached form in its dirty
        // or valid checks.
        super.onDetach();
        if (editorComposite != null) {
            editorComposite.removeEditor(presentationModel);
        }
    }
}
