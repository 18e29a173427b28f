/*
 * Writes the user's booking profiles to the web service and reads the stored copies back from
 * MyHrsContentProvider. saveProfile maps the app's profile into the service's profile.
 * updateProfile and deleteProfile look up the stored copy by its row id first. Every write goes
 * through run, which authorizes the request with the account's credentials and session, sends it
 * and, only on success, has ProfileStore sync the stored copies. Deletion at the web service goes
 * by profile name, not by row id.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSBillingAddress;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationProfile;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelReservationProfileDeleteRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelReservationProfileSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

/**
 * The user's booking profiles: stores, changes and deletes them at the web service, then syncs
 * them into MyHrsContentProvider. The results are 0 (done), 1 (failed) and -7000 (the login is no
 * longer valid).
 */
public class MyHrsProfilesManager {

    /**
     * Used only for the content resolver that reads stored profiles.
     */
    private final Context context;
    private final MyHrsAccountManager accountManager;
    /**
     * Told to sync after each successful write so the stored copies follow the web service.
     */
    private final ProfileStore profileStore;

    public MyHrsProfilesManager(Context context, MyHrsAccountManager accountManager, ProfileStore profileStore) {
        this.context = context;
        this.accountManager = accountManager;
        this.profileStore = profileStore;
    }

    /**
     * Builds the web-service profile from the app's fields and returns run's code (0, 1 or -7000).
     */
    public int saveProfile(MyHrsReservationProfile profile) {
        HRSMyHRSHotelReservationProfile saved = new HRSMyHRSHotelReservationProfile();
        saved.setProfileName(profile.profileName);
        saved.setStandardProfile(profile.isDefaultProfile);
        // Each guest becomes one reservation person, in list order; an empty guest list sends
        // none.
        for (MyHrsReservationProfile.Guest guest : profile.guests) {
            HRSMyHRSHotelReservationPerson person = new HRSMyHRSHotelReservationPerson();
            person.setFirstName(guest.firstName);
            person.setLastName(guest.lastName);
            saved.getMyHRSHotelReservationPersons().add(person);
        }
        // The orderer and the billing address are always sent, even when their fields are null.
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setFirstName(profile.ordererFirstName);
        orderer.setLastName(profile.ordererLastName);
        orderer.setEmail(profile.ordererEmail);
        orderer.setPhone(profile.ordererPhone);
        saved.setMyHRSHotelOrdererPerson(orderer);
        HRSBillingAddress billing = new HRSBillingAddress();
        billing.setCompany(profile.billingCompany);
        billing.setFirstName(profile.billingFirstName);
        billing.setLastName(profile.billingLastName);
        billing.setStreet(profile.billingStreet);
        billing.setPostalCode(profile.billingZip);
        billing.setCity(profile.billingCity);
        billing.setIso3Country(profile.billingCountry);
        saved.setMyHRSHotelReservationBillingAddress(billing);
        saved.setReservationWish(profile.reservationWishes);
        saved.setConfirmationEmail(profile.confirmationEmailAddress);
        saved.setConfirmationSMS(profile.confirmationSmsNumber);
        return run(new HRSMyHRSHotelReservationProfileSaveRequest(saved));
    }

    /**
     * A rename is a save under the new name followed by a delete of the old name. If the save
     * fails, its code is returned and the old profile is left. If the delete then fails, both
     * names remain at the web service and 1 or -7000 is returned.
     */
    public int updateProfile(int id, MyHrsReservationProfile profile) {
        MyHrsReservationProfile old = getProfile(id);
        // When the row id is unknown locally or the name is unchanged, this is a plain save under
        // the profile's name.
        if (old != null && !old.profileName.equals(profile.profileName)) {
            int saved = saveProfile(profile);
            if (saved != 0) {
                return saved;
            }
            return run(new HRSMyHRSHotelReservationProfileDeleteRequest(old.profileName));
        }
        return saveProfile(profile);
    }

    /**
     * Returns 1 without any request when no stored profile has the id.
     */
    public int deleteProfile(int id) {
        MyHrsReservationProfile profile = getProfile(id);
        return profile == null ? 1 : run(new HRSMyHRSHotelReservationProfileDeleteRequest(profile.profileName));
    }

    /** The profile as the last sync stored it, null when there is none with the id. */
    public MyHrsReservationProfile getProfile(int id) {
        // Queries by row id; try-with-resources closes the cursor on every path and accepts a null
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(MyHrsContentProvider.PROFILES_URI, null, "_id = ?",
                new String[]{String.valueOf(id)}, null)) {
            // A missing provider result or no matching row gives null; only the first row is read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MyHrsReservationProfile profile = new MyHrsReservationProfile();
            profile.id = id;
            profile.profileName = cursor.getString(cursor.getColumnIndexOrThrow("profile_name"));
            // The flag is stored as an integer; only 1 counts as the default profile.
            profile.isDefaultProfile = cursor.getInt(cursor.getColumnIndexOrThrow("is_default_profile")) == 1;
            // The stored row holds one guest's columns at most; that guest is added only when its
            // last name is non-null.
            if (cursor.getString(cursor.getColumnIndexOrThrow("guest_last_name")) != null) {
                MyHrsReservationProfile.Guest guest = new MyHrsReservationProfile.Guest();
                guest.firstName = cursor.getString(cursor.getColumnIndexOrThrow("guest_first_name"));
                guest.lastName = cursor.getString(cursor.getColumnIndexOrThrow("guest_last_name"));
                profile.guests.add(guest);
            }
            profile.ordererFirstName = cursor.getString(cursor.getColumnIndexOrThrow("orderer_first_name"));
            profile.ordererLastName = cursor.getString(cursor.getColumnIndexOrThrow("orderer_last_name"));
            profile.ordererEmail = cursor.getString(cursor.getColumnIndexOrThrow("orderer_email"));
            profile.ordererPhone = cursor.getString(cursor.getColumnIndexOrThrow("orderer_phone"));
            profile.billingCompany = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_company"));
            profile.billingFirstName = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_first_name"));
            profile.billingLastName = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_last_name"));
            profile.billingStreet = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_street"));
            profile.billingZip = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_postal_code"));
            profile.billingCity = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_city"));
            profile.billingCountry = cursor.getString(cursor.getColumnIndexOrThrow("billing_address_iso3_country"));
            profile.reservationWishes = cursor.getString(cursor.getColumnIndexOrThrow("reservation_wish"));
            profile.confirmationEmailAddress = cursor.getString(cursor.getColumnIndexOrThrow("confirmation_email"));
            profile.confirmationSmsNumber = cursor.getString(cursor.getColumnIndexOrThrow("confirmation_sms"));
            return profile;
        }
    }

    /**
     * Sends the authorized request; ProfileStore syncs only when the call returns without
     * HRSException, so a failed write leaves the stored copies as they were.
     */
    private int run(HRSRequest request) {
        try {
            AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class).execute(accountManager.authorize(request));
            profileStore.syncProfiles();
            return 0;
        } catch (HRSException e) {
            // The code may be null; -7000 (login no longer valid) passes through, and every other
            // failure becomes 1.
            return e.getCode() != null && e.getCode() == -7000 ? -7000 : 1;
        }
    }
}
