/*
 * Hosts the orderer section of reservation-profile editing and serves as
 * OrdererPresentationModel's callbacks. bindViewsToModel makes the fragment the model's value and
 * binds the phone view both ways under "ordererPhone". Through these callbacks the model converts
 * stored phone numbers with PhoneNumberHelper and reports the profile name to ProfileNameChecker:
 * the loaded name becomes the old name and each edit becomes the current one. The old name is also
 * kept across recreation in the instance-state bundle under "oldProfileNameKey". Both helpers must
 * be set before use, or reading them throws UninitializedPropertyAccessException.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.orderer;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.widget.PhoneModel;
import com.garnolor.android.common.widget.PhoneNumberView;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfileFragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.PhoneNumberHelper;
import unnamed.ProfileNameChecker;
import unnamed.PropertyBinding;

public final class OrdererFragment extends BaseReservationProfileFragment<OrdererPresentationModel>
        implements OrdererPresentationModel.OrdererCallbacks {

    public PhoneNumberHelper phoneNumberHelper;
    /**
     * Receives the name the profile had when loaded, plus each later edit of it.
     */
    public ProfileNameChecker profileNameChecker;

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

    public final void setProfileNameChecker(ProfileNameChecker profileNameChecker) {
        Intrinsics.checkNotNullParameter(profileNameChecker, "<set-?>");
        this.profileNameChecker = profileNameChecker;
    }

    public final ProfileNameChecker getProfileNameChecker() {
        ProfileNameChecker profileNameChecker = this.profileNameChecker;
        if (profileNameChecker != null) {
            return profileNameChecker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileNameChecker");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old name is restored from the bundle only on recreation. profileNameChecker must
        // already be set at this point, or this throws.
        if (savedInstanceState != null) {
            ProfileNameChecker profileNameChecker = this.profileNameChecker;
            if (profileNameChecker != null) {
                profileNameChecker.setOldProfileName(savedInstanceState.getString("oldProfileNameKey"));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("profileNameChecker");
                throw null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        ProfileNameChecker profileNameChecker = this.profileNameChecker;
        if (profileNameChecker != null) {
            // Saves the old name so onCreate can return it to the checker after recreation. The
            // key must match the one read there.
            outState.putString("oldProfileNameKey", profileNameChecker.getOldProfileName());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("profileNameChecker");
            throw null;
        }
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder onPropertyChangedListener) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onPropertyChangedListener, "onPropertyChangedListener");
        super.bindViewsToModel(view, onPropertyChangedListener);
        // The model gets the fragment as its callbacks before the bindings are made. From here on,
        // profile-name changes and phone conversions in the model reach the helpers.
        presentationModel.setPropertyListener(onPropertyChangedListener);
        presentationModel.setValue(this);

        PhoneNumberView phoneNumberView = (PhoneNumberView) view.findViewById(R.id.phonenumber);
        final OrdererFragment fragment = this;
        // Setter half: a phone-view edit replaces the model's ordererPhone and fires
        // "ordererPhone".
        PropertyBinding.bind(phoneNumberView, "ordererPhone", new PropertyBinding.Setter<PhoneModel>() {
            @Override
            public final void setValue(PhoneModel it) {
                presentationModel.setOrdererPhone(it);
            }

        }, onPropertyChangedListener);
        PhoneNumberView phonenumber = (PhoneNumberView) view.findViewById(R.id.phonenumber);
        // Getter half on the same view: on an "ordererPhone" notification the view reads the
        // model's current PhoneModel, such as the one set in loadFromProfile.
        PropertyBinding.bind(phonenumber, "ordererPhone", new PropertyBinding.Getter<PhoneModel>() {
            @Override
            public final PhoneModel getValue() {
                return fragment.presentationModel.getOrdererPhone();
            }
        }, onPropertyChangedListener);
        onPropertyChangedListener.complete();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.edit_profiles_orderer;
    }

    @Override
    public OrdererPresentationModel createPresentationModel() {
        return new OrdererPresentationModel();
    }

    @Override
    public PhoneModel transformPhoneNumber(String phoneNumber) {
        PhoneNumberHelper phoneNumberHelper = this.phoneNumberHelper;
        if (phoneNumberHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberHelper");
            throw null;
        }
        // Called from the model's loadFromProfile with the stored orderer phone. A null result
        // throws here and never reaches the model's empty-model fallback.
        PhoneModel circle = phoneNumberHelper.toPhoneModel(phoneNumber);
        Intrinsics.checkNotNullExpressionValue(circle, "phoneNumberHelper.transf\u2026umberToModel(phoneNumber)");
        return circle;
    }

    @Override
    public void setInitialProfileName(String oldProfileNameKey) {
        ProfileNameChecker profileNameChecker = this.profileNameChecker;
        if (profileNameChecker != null) {
            profileNameChecker.setOldProfileName(oldProfileNameKey);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("profileNameChecker");
            throw null;
        }
    }

    @Override
    public void profileNameUpdated(String profileNameUtils) {
        ProfileNameChecker profileNameChecker = this.profileNameChecker;
        if (profileNameChecker != null) {
            profileNameChecker.setCurrentProfileName(profileNameUtils);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("profileNameChecker");
            throw null;
        }
    }

}
