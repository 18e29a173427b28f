/*
 * Hosts the booking-confirmation editing screen and connects its SMS number field to
 * BookingConfirmationPresentationModel. In bindViewsToModel the fragment installs itself as the
 * model's PhoneNumberTransformer and binds the phone view both ways under the property name
 * "confirmationSmsNumber". The model later calls transformFullPhoneNumberToModel, which hands the
 * work to the PhoneNumberHelper. The helper must be set before that call, or an
 * UninitializedPropertyAccessException is thrown.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.confirmation;

import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.widget.PhoneModel;
import com.garnolor.android.common.widget.PhoneNumberView;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PhoneNumberHelper;
import unnamed.PropertyBinding;

public final class BookingConfirmationFragment
        extends BaseReservationProfileFragment<BookingConfirmationPresentationModel>
        implements BookingConfirmationPresentationModel.PhoneNumberTransformer {

    /**
     * Stays null until setPhoneNumberHelper is called. Both reads below throw rather than return
     * null.
     */
    public PhoneNumberHelper phoneNumberHelper;

    public final void setPhoneNumberHelper(PhoneNumberHelper phoneNumberHelper) {
        Intrinsics.checkNotNullParameter(phoneNumberHelper, "<set-?>");
        this.phoneNumberHelper = phoneNumberHelper;
    }

    public final PhoneNumberHelper getPhoneNumberHelper() {
        PhoneNumberHelper phoneNumberHelper = this.phoneNumberHelper;
        if (phoneNumberHelper != null) {
            return phoneNumberHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("phoneNumberHelper");
        throw null;
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onPropertyChangedListener, "onPropertyChangedListener");
        super.bindViewsToModel(view, onPropertyChangedListener);
        // The listener and this host are given to the model before the bindings below.
        // loadFromProfile converts the stored SMS number only while value is set, and otherwise
        // falls back to an empty PhoneModel.
        presentationModel.setPropertyListener(onPropertyChangedListener);
        presentationModel.setValue(this);

        PhoneNumberView phoneNumberView = (PhoneNumberView) view.findViewById(R.id.confirmation_sms_number);
        final BookingConfirmationFragment fragment = this;
        // Setter half: an edit in the phone view is pushed into the model, which stores the new
        // PhoneModel and fires "confirmationSmsNumber".
        PropertyBinding.bind(phoneNumberView, "confirmationSmsNumber", new PropertyBinding.Setter<PhoneModel>() {
            @Override
            public final void setValue(PhoneModel it) {
                presentationModel.setConfirmationSmsNumber(it);
            }

        }, onPropertyChangedListener);
        PhoneNumberView smsNumberView = (PhoneNumberView) view.findViewById(R.id.confirmation_sms_number);
        // Getter half on the same view id: when "confirmationSmsNumber" is notified, the view
        // reads the model's current value back. One example is the empty PhoneModel written when
        // the SMS checkbox is cleared.
        PropertyBinding.bind(smsNumberView, "confirmationSmsNumber", new PropertyBinding.Getter<PhoneModel>() {
            @Override
            public final PhoneModel getValue() {
                BookingConfirmationPresentationModel presentationModel = fragment.presentationModel;
                return presentationModel.getConfirmationSmsNumber();
            }
        }, onPropertyChangedListener);
        // Runs only after every binding of this fragment is registered.
        onPropertyChangedListener.complete();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_profiles_booking_confirmation;
    }

    @Override
    public BookingConfirmationPresentationModel createPresentationModel() {
        return new BookingConfirmationPresentationModel();
    }

    @Override
    public PhoneModel transformFullPhoneNumberToModel(String phoneNumber) {
        PhoneNumberHelper phoneNumberHelper = this.phoneNumberHelper;
        if (phoneNumberHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberHelper");
            throw null;
        }
        // Converts the profile's stored full number into the PhoneModel the view needs. A null
        // result throws NullPointerException here and never reaches the model's empty-model
        // fallback.
        PhoneModel circle = phoneNumberHelper.toPhoneModel(phoneNumber);
        Intrinsics.checkNotNullExpressionValue(circle, "phoneNumberHelper.transf\u2026umberToModel(phoneNumber)");
        return circle;
    }

}
