/*
 * Shows the guest card's city tax form and wires each input to a GuestCardTaxPresentationModel by
 * property name. Each text field is bound both ways: the model's getter fills the view when its
 * property changes, and typed text goes back through the setter. The country spinner works the
 * same way through a CountrySpinnerWrapper that maps codes to positions. When attached to an
 * EditorCompositeProvider, the fragment registers its model as an editor of the shared composite
 * once the view exists and removes it on detach. A progress indicator follows the model's
 * initialization state.
 */
package com.garnolor.android.velsarel.guestcard.taxform;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.garnolor.android.common.presentationmodel.BasicFragmentWithPresentationModel;
import com.garnolor.android.common.widget.ProgressIndicatorLayout;

import unnamed.EditorComposite;
import unnamed.EditorCompositeProvider;
import unnamed.PropertyBinding;
import unnamed.PropertyChangeNotifier;
import com.garnolor.android.R;
import unnamed.CountrySpinnerWrapper;

public class GuestCardTaxFragment extends BasicFragmentWithPresentationModel<GuestCardTaxPresentationModel> {

    /**
     * Read by bindCountry to build the spinner wrapper, so it has to be set before the view is
     * bound.
     */
    public CountrySpinnerWrapper.Factory countrySpinnerWrapperFactory;

    private EditorComposite editorComposite;

    public static GuestCardTaxFragment newInstance() {
        return new GuestCardTaxFragment();
    }

    @Override
    protected GuestCardTaxPresentationModel createPresentationModel() {
        return new GuestCardTaxPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_guest_card_tax_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The composite is only present when the host context provides one; without it the form
        // still binds but is not registered as an editor.
        if (editorComposite != null) {
            editorComposite.addEditor(presentationModel);
        }
        bindViewsToModel(view, new PropertyBinding.PropertyBinder());
    }

    @Override
    public void bindViewsToModel(View rootView, PropertyBinding.PropertyBinder holder) {
        super.bindViewsToModel(rootView, holder);

        // Routes the model's notifyPropertyChanged calls to this binder, so the names used below
        // must match the model's: the tax id uses "taxID" and the country uses "country", not the
        // field names.
        presentationModel.setPropertyListener(holder);

        // Views are bound only when the root is a ViewGroup; otherwise only the refresh below
        // runs.
        if (rootView instanceof ViewGroup) {
            // Bind Views to presentationModel
            bindCompany(rootView, holder);
            bindStreet(rootView, holder);
            bindZipCode(rootView, holder);
            bindCity(rootView, holder);
            bindCountry(rootView, holder);
            bindTaxId(rootView, holder);
            bindFiscalAuthority(rootView, holder);

            bindInitialProgressIndication(rootView, holder);
        }

        // Apply Bindings
        holder.refreshAll();
    }

    private void bindFiscalAuthority(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText identifierView = (EditText) rootView.findViewById(R.id.fiscalAuthority);
        PropertyChangeNotifier.bindText(identifierView, "fiscalAuthority", () -> presentationModel.getFiscalAuthority(), holder);
        PropertyChangeNotifier.bindTextInput(identifierView, "fiscalAuthority", text -> presentationModel.setFiscalAuthority(text), holder);
    }

    private void bindTaxId(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText identifierView = (EditText) rootView.findViewById(R.id.taxId);
        PropertyChangeNotifier.bindText(identifierView, "taxID", () -> presentationModel.getTaxId(), holder);
        PropertyChangeNotifier.bindTextInput(identifierView, "taxID", text -> presentationModel.setTaxId(text), holder);
    }

    private void bindCountry(View rootView, PropertyBinding.PropertyBinder holder) {
        final Spinner countrySpinner = (Spinner) rootView.findViewById(R.id.countrySpinner);
        final CountrySpinnerWrapper wrapper = countrySpinnerWrapperFactory.create(countrySpinner, R.layout.jolo_view_simple_spinner_small_item, false);

        // The spinner position is looked up from the model's current code each time the "country"
        // property changes.
        PropertyChangeNotifier.bindSelection(countrySpinner, "country", () -> {
            final String countryCode = presentationModel.getCountryCode();
            return wrapper.getPosition(countryCode);
        }, holder);

        // The selected pair is ignored; the code is read back from the wrapper, which knows which
        // country sits at the chosen position.
        PropertyChangeNotifier.bindItemSelected(countrySpinner, "country", pair -> presentationModel.setCountryCode(wrapper.getSelectedCode()), holder);
    }

    private void bindCity(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText cityView = (EditText) rootView.findViewById(R.id.city);
        PropertyChangeNotifier.bindText(cityView, "city", () -> presentationModel.getCity(), holder);
        PropertyChangeNotifier.bindTextInput(cityView, "city", text -> presentationModel.setCity(text), holder);
    }

    private void bindZipCode(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText valueView = (EditText) rootView.findViewById(R.id.zipcode);
        PropertyChangeNotifier.bindText(valueView, "zipCode", () -> presentationModel.getZipCode(), holder);
        PropertyChangeNotifier.bindTextInput(valueView, "zipCode", text -> presentationModel.setZipCode(text), holder);
    }

    private void bindStreet(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText valueView = (EditText) rootView.findViewById(R.id.street);
        PropertyChangeNotifier.bindText(valueView, "street", () -> presentationModel.getStreet(), holder);
        PropertyChangeNotifier.bindTextInput(valueView, "street", text -> presentationModel.setStreet(text), holder);
    }

    private void bindCompany(View rootView, PropertyBinding.PropertyBinder holder) {
        final EditText valueView = (EditText) rootView.findViewById(R.id.companyName);
        PropertyChangeNotifier.bindText(valueView, "companyName", () -> presentationModel.getCompanyName(), holder);
        PropertyChangeNotifier.bindTextInput(valueView, "companyName", text -> presentationModel.setCompanyName(text), holder);
    }

    private void bindInitialProgressIndication(final View rootView, PropertyBinding.PropertyBinder holder) {
        final ProgressIndicatorLayout progressIndicatorLayout = (ProgressIndicatorLayout) rootView.findViewById(R.id.progress_indicator_layout);
        // Tied to the model's initialization flag: needsInitialization stays true until loadData
        // runs and notifies PROPERTY_DATA_INITIALIZED, which refreshes this binding.
        PropertyChangeNotifier.bindProgress(progressIndicatorLayout, "PROPERTY_DATA_INITIALIZED", () -> presentationModel.needsInitialization(), holder);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach.
        inject();
        super.onAttach(context);
        // Only a host that implements EditorCompositeProvider supplies the composite; any other
        // host leaves it null.
        if (context instanceof EditorCompositeProvider) {
            final EditorCompositeProvider editorCompositeProvider = (EditorCompositeProvider) context;
            editorComposite = editorCompositeProvider.getEditorComposite();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (editorComposite != null) {
            // Mirrors the registration in onViewCreated, so the composite no longer holds this
            // model once the fragment is detached.
            editorComposite.removeEditor(presentationModel);
        }
    }
}
