/*
 * Controls one billing-address entry section of the booking form and is subclassed by each
 * variant, which supplies its own presentation model and holder id. When the view is created, it
 * finds the address inputs and wraps the country spinner. It also makes a finished action with
 * code 2 on the collapsible section clear the model's errors, restores the section's expanded
 * state, and applies any show or hide request made before the view existed. bindViewsToModel binds
 * the country spinner to the model in both directions. As the model's BookingProfileListener it
 * passes field changes on to an external PropertyListener. validateUserInput runs the model's
 * validation, then expands the section and can focus a field with an error.
 */
package com.garnolor.android.reservationmask.billingaddress.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.velvalix.jalousie.JalousieListener;
import com.velvalix.jalousie.LinearLayoutJalousie;
import com.garnolor.android.R;
import com.garnolor.android.reservationmask.billingaddress.presentationmodels.BillingAddressBasePresentationModel;
import com.garnolor.android.reservationmask.fragments.BookingMaskBaseFragment;

import unnamed.CountrySpinnerWrapper;
import unnamed.PropertyBinding;
import unnamed.PropertyListener;

public abstract class BillingAddressBaseFragment extends BookingMaskBaseFragment<BillingAddressBasePresentationModel> implements
        BillingAddressBasePresentationModel.BookingProfileListener {
    /**
     * Bundle key under which onSaveInstanceState stores the section's expanded state and
     * restoreState reads it back.
     */
    public static final String JALOUSIE_EXPANDED_KEY = "isJalousieExpanded";

    public View companyInput;
    public View zipCodeInput;
    public View streetInput;
    public View cityInput;

    public LinearLayoutJalousie billingAddressJalousie;

    /**
     * Pending visibility requests recorded by showView() and hideView() while getView() is null.
     * At most one is true, because each of those methods clears the other, and onViewCreated
     * applies it once and resets it.
     */
    public boolean showView;
    public boolean hideView;

    /**
     * Receives "bookingProfileFieldChanged" whenever the model reports a changed field; while it
     * is null such reports are dropped.
     */
    public PropertyListener bookingMaskOnPropertyChanged;
    public CountrySpinnerWrapper countrySpinnerWrapper;

    /**
     * Dereferenced in onViewCreated to build countrySpinnerWrapper, so it must be non-null by
     * then; onAttach calls inject() before anything else.
     */
    public CountrySpinnerWrapper.Factory countrySpinnerWrapperFactory;

    /**
     * Id of the container each variant is placed in; every subclass shown returns its own id.
     */
    public abstract int getHolderLayoutId();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_default_billing_address;
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            initViews(view);

            Spinner spinner = view.findViewById(R.id.booking_mask_billing_country);
            // Created with the model's current country so the spinner opens on that selection.
            countrySpinnerWrapper = countrySpinnerWrapperFactory.create(spinner, R.layout.jolo_view_simple_spinner_item,
                    presentationModel.getCountry());

            billingAddressJalousie = view.findViewById(R.id.billingAddressJalousie);

            billingAddressJalousie.addJalousieListener(new JalousieListener() {
                @Override
                public void onActionStart(int action, final int position) {
                    // No implementation
                }

                @Override
                public void onActionEnd(int action) {
                    // Only an ended action with code 2 clears the model's errors; every other
                    // action leaves them as they are.
                    if (action == 2) {
                        presentationModel.clearErrors();
                    }
                }
            });

            // Runs after billingAddressJalousie is looked up, because restoreState uses it; on a
            // fresh creation the layout's own expanded state is kept.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }

            // Applies the last showView() or hideView() call that came before the view existed,
            // once, and then clears the flag.
            if (showView) {
                view.setVisibility(View.VISIBLE);
                showView = false;
            } else if (hideView) {
                view.setVisibility(View.GONE);
                hideView = false;
            }
        }
    }

    private void initViews(View view) {
        companyInput = view.findViewById(R.id.booking_mask_billing_company);
        zipCodeInput = view.findViewById(R.id.booking_mask_billing_zipcode);
        streetInput = view.findViewById(R.id.booking_mask_billing_street);
        cityInput = view.findViewById(R.id.booking_mask_billing_city);
    }

    private void restoreState(Bundle savedInstanceState) {
        boolean isJalousieExpanded = savedInstanceState.getBoolean(JALOUSIE_EXPANDED_KEY);

        if (isJalousieExpanded) {
            billingAddressJalousie.expand(false);
        } else {
            billingAddressJalousie.collapse(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreState, so the section comes back expanded or collapsed as it was.
        outState.putBoolean(JALOUSIE_EXPANDED_KEY, billingAddressJalousie.isExpanded());
    }

    /* Public Methods */

    @Override
    public void bindViewsToModel(View rootView, PropertyBinding.PropertyBinder binding) {
        super.bindViewsToModel(rootView, binding);

        if (rootView instanceof ViewGroup) {
            Spinner countrySpinner = rootView.findViewById(R.id.booking_mask_billing_country);
            // The first binding pushes the model's country into the spinner; its lambda returns
            // null because it only acts for its side effect. The second binding copies the
            // spinner's selected country back through setCountry.
            PropertyBinding.bind(countrySpinner, "billingAddressCountry",
                    () -> {
                        countrySpinnerWrapper.selectCountry(presentationModel.getCountry());
                        return null;
                    }, binding);
            PropertyBinding.bind(countrySpinner, "billingAddressCountry",
                    value -> presentationModel.setCountry(countrySpinnerWrapper.getSelectedCountry()), binding);
        }
    }

    /**
     * Applies at once when the view exists; otherwise it records the request and cancels a pending
     * hide, so the last call before creation wins. Example: hideView() then showView() leaves
     * showView true, and onViewCreated makes the view VISIBLE.
     */
    public void showView() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        } else {
            showView = true;
            hideView = false;
        }
    }

    public void hideView() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        } else {
            hideView = true;
            showView = false;
        }
    }

    public void setBookingMaskProfileChangedListener(PropertyListener listener) {
        bookingMaskOnPropertyChanged = listener;
    }

    @Override
    public void notifyBookingProfileFieldChanged() {
        if (bookingMaskOnPropertyChanged != null) {
            bookingMaskOnPropertyChanged.onPropertyChanged("bookingProfileFieldChanged");
        }
    }

    /**
     * @return true if invalid fields have been found.
     */
    public boolean validateUserInput(boolean focusOnFirstViewWithError) {
        // The variant's model decides which errors exist. The errors are then read in the fixed
        // order company, zip code, street, city, and the first non-null one picks the view.
        // Example: only street and city errors set gives streetInput.
        presentationModel.validateFields();

        View firstView = null;

        if (presentationModel.getCompanyError() != null) {
            firstView = companyInput;
        }

        if (firstView == null && presentationModel.getZipCodeError() != null) {
            firstView = zipCodeInput;
        }
        if (firstView == null && presentationModel.getStreetError() != null) {
            firstView = streetInput;
        }
        if (firstView == null && presentationModel.getCityError() != null) {
            firstView = cityInput;
        }

        // Any error among those four expands the section, even when focusing is not requested, and
        // the method reports true.
        if (firstView != null) {
            // Expand the Jalousie.
            billingAddressJalousie.expand();

            if (focusOnFirstViewWithError) {
                firstView.requestFocus();
            }

            return true;
        } else {
            return false;
        }
    }
}
