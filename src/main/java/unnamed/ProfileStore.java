/*
 * Replaces the locally stored booking profiles with the ones the web service returns for the
 * signed-in account. syncProfiles sends the authorized profiles request through the component's
 * webservice operation and turns each private profile into one row of columns. Only after that
 * does it delete all stored rows and insert the new ones in one bulk call. Because the request
 * runs before any deletion, a failing call leaves the old rows in place. clear can also be called
 * on its own to empty the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationProfile;
import com.garnolor.android.common.soapcore.baseclasses.MyHRSCreditCard;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelReservationProfilesRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSHotelReservationProfilesResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The user's booking profiles: the sync reads them from the web service and stores them in
 * MyHrsContentProvider's profiles.
 */
public class ProfileStore {

    private final Context context;
    private final MyHrsAccountManager accountManager;

    public ProfileStore(Context context, MyHrsAccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    public void syncProfiles() throws HRSException {
        // execute may throw HRSException, which passes to the caller before anything stored
        // locally has changed.
        HRSMyHRSHotelReservationProfilesResponse response = AppComponentProvider.instance.getComponent()
                .get(WebserviceOperationLandscape.class).execute(accountManager.authorize(new HRSMyHRSHotelReservationProfilesRequest()));
        List<ContentValues> rows = new ArrayList<>();
        for (HRSMyHRSHotelReservationProfile profile : response.getPrivateMyHRSHotelReservationProfiles()) {
            ContentValues row = new ContentValues();
            row.put("profile_name", profile.getProfileName());
            // A null standard flag counts as not default, so this column is always 0 or 1.
            row.put("is_default_profile", Boolean.TRUE.equals(profile.getStandardProfile()) ? 1 : 0);
            StringBuilder guests = new StringBuilder();
            for (HRSMyHRSHotelReservationPerson guest : profile.getMyHRSHotelReservationPersons()) {
                // Missing name parts become empty strings, and trim removes the extra space. For
                // example, first name Anna with no last name gives Anna. A guest with neither name
                // gives an empty string, which the check below skips.
                String name = (Objects.toString(guest.getFirstName(), "") + ' ' + Objects.toString(guest.getLastName(), "")).trim();
                if (!name.isEmpty()) {
                    // Names are joined with a comma and a space, for example Anna Berg, Tom Lee,
                    // with no separator before the first name.
                    guests.append(guests.length() > 0 ? ", " : "").append(name);
                }
            }
            row.put("guests", guests.toString());
            // Only the first guest's name parts get their own columns. With no guests, these
            // columns are left out of the row.
            if (!profile.getMyHRSHotelReservationPersons().isEmpty()) {
                HRSMyHRSHotelReservationPerson guest = profile.getMyHRSHotelReservationPersons().get(0);
                row.put("guest_first_name", guest.getFirstName());
                row.put("guest_middle_name", guest.getMiddleName());
                row.put("guest_last_name", guest.getLastName());
            }
            // Without an orderer or a billing address, the matching columns are left out of the
            // row rather than set to null.
            if (profile.getMyHRSHotelOrdererPerson() != null) {
                row.put("orderer_first_name", profile.getMyHRSHotelOrdererPerson().getFirstName());
                row.put("orderer_last_name", profile.getMyHRSHotelOrdererPerson().getLastName());
                row.put("orderer_email", profile.getMyHRSHotelOrdererPerson().getEmail());
                row.put("orderer_phone", profile.getMyHRSHotelOrdererPerson().getPhone());
            }
            if (profile.getMyHRSHotelReservationBillingAddress() != null) {
                row.put("billing_address_company", profile.getMyHRSHotelReservationBillingAddress().getCompany());
                row.put("billing_address_first_name", profile.getMyHRSHotelReservationBillingAddress().getFirstName());
                row.put("billing_address_last_name", profile.getMyHRSHotelReservationBillingAddress().getLastName());
                row.put("billing_address_street", profile.getMyHRSHotelReservationBillingAddress().getStreet());
                row.put("billing_address_postal_code", profile.getMyHRSHotelReservationBillingAddress().getPostalCode());
                row.put("billing_address_city", profile.getMyHRSHotelReservationBillingAddress().getCity());
                row.put("billing_address_iso3_country", profile.getMyHRSHotelReservationBillingAddress().getIso3Country());
            }
            // Only the first card is stored. Its organisation column is null when the card has no
            // organisation.
            if (!profile.getMyHRSCreditCards().isEmpty()) {
                MyHRSCreditCard card = profile.getMyHRSCreditCards().get(0);
                row.put("credit_card_holder", card.getCardHolder());
                row.put("credit_card_number", card.getNumber());
                row.put("credit_card_organisation_type", card.getOrganisation() != null ? card.getOrganisation().getValue() : null);
                row.put("credit_card_valid", card.getValid());
            }
            row.put("confirmation_email", profile.getConfirmationEmail());
            row.put("confirmation_sms", profile.getConfirmationSMS());
            row.put("reservation_wish", profile.getReservationWish());
            rows.add(row);
        }
        // Deleting right before the insert leaves the table holding exactly this sync's rows. An
        // empty response leaves the table empty.
        clear();
        context.getContentResolver().bulkInsert(MyHrsContentProvider.PROFILES_URI, rows.toArray(new ContentValues[0]));
    }

    public void clear() {
        context.getContentResolver().delete(MyHrsContentProvider.PROFILES_URI, null, null);
    }
}
