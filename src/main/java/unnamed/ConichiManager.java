/*
 * Each public method builds an SDK API through the shared network object, runs it through call(),
 * which waits for the single answer and turns any failure into a coded VelsarelManagerException,
 * and maps the answer into the app's Velsarel models with toUser, toAddress, toCategory or
 * toStatus. The session lives in the SDK's network object; register, login and signIn set it
 * through open(), logout clears it, and only its uuid is copied to a private preferences file so
 * the constructor can bring it back after a restart. The status methods each fetch the user status
 * anew, so two of them called in a row may see different states.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.model.VelsarelAddress;
import com.garnolor.android.velsarel.model.VelsarelCityTax;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.model.VelsarelDeliverableCategory;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.garnolor.android.velsarel.model.VelsarelPreference;
import com.garnolor.android.velsarel.model.VelsarelResponseStatus;
import com.garnolor.android.velsarel.model.VelsarelTravelDocument;
import com.garnolor.android.velsarel.model.VelsarelUser;
import com.garnolor.android.velsarel.model.VelsarelVenueExtended;
import com.garnolor.android.velsarel.preferences.VelsarelCategoryPreferences;
import com.garnolor.android.velsarel.preferences.VelsarelFoodAndBeveragesPreferences;
import com.garnolor.android.velsarel.preferences.VelsarelRoomPreferences;
import com.velsarel.sdk.exceptions.CNIErrorCode;
import com.velsarel.sdk.exceptions.CNIException;
import com.velsarel.sdk.model.CNIBusinessAddress;
import com.velsarel.sdk.model.CNICardAddress;
import com.velsarel.sdk.model.CNICheckinExtended;
import com.velsarel.sdk.model.CNICheckoutDeliverableItem;
import com.velsarel.sdk.model.CNICreditCard;
import com.velsarel.sdk.model.CNICreditCardData;
import com.velsarel.sdk.model.CNIDeliverableCategory;
import com.velsarel.sdk.model.CNIDeliverableEntity;
import com.velsarel.sdk.model.CNIPaymentUseCase;
import com.velsarel.sdk.model.CNIPreference;
import com.velsarel.sdk.model.CNISession;
import com.velsarel.sdk.model.CNIUser;
import com.velsarel.sdk.model.CNIUserStatus;
import com.velsarel.sdk.model.CNIVenue;
import com.velsarel.sdk.model.pms.CNIReservation;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;
import com.velsarel.sdk.network.api.internal.CNICreditCardsApi;
import com.velsarel.sdk.network.api.internal.CNIPreferencesApi;
import com.velsarel.sdk.network.api.internal.CNIUserApi;
import com.velsarel.sdk.network.api.internal.CNIVenueApi;
import com.velsarel.sdk.network.requests.CNICheckoutRequest;
import com.velsarel.sdk.network.requests.CNIRequestCreditCard;
import com.velsarel.sdk.network.requests.CNIRequestExternalSignUp;
import com.velsarel.sdk.network.requests.CNIRequestPreferences;
import com.velsarel.sdk.network.requests.CNIRequestSignIn;
import com.velsarel.sdk.network.requests.CNIRequestUserModel;
import com.velsarel.sdk.network.requests.CNIRequestUserUpdate;
import com.velsarel.sdk.network.responses.CNICheckoutRequestResponse;
import com.velsarel.sdk.network.responses.CNIResponseStatus;
import com.velsarel.sdk.network.responses.CNIResponseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.mime.TypedFile;
import rx.Observable;

/**
 * The app's way to the in-hotel checkout SDK: each call goes through the SDK's REST interfaces,
 * blocks until the backend answers (call it off the main thread) and turns SDK errors into
 * {@link VelsarelManagerException}s (code 18: the session is no longer valid; 7 and 8: a sign-in's
 * locked account and wrong credentials). The guest's session is kept across starts.
 */
public class ConichiManager {

    /**
     * Codes carried by VelsarelManagerException: call() produces 2, 3, 7, 8 and 18, and
     * getCurrentCheckin produces 4. ConichiErrorHandler gives its own messages only to 2 and 18.
     */
    public static final int ERROR_UNAUTHORIZED = 18;
    public static final int ERROR_NETWORK = 2;
    /**
     * Fallback of call() for any failure that none of the other checks match.
     */
    public static final int ERROR_SERVER = 3;
    public static final int ERROR_NO_CHECKIN = 4;
    public static final int ERROR_ACCOUNT_LOCKED = 7;
    public static final int ERROR_INVALID_CREDENTIALS = 8;

    /** Card brand codes of the app by index: AMEX 0, MASTER 1, VISA 2. */
    private static final String[] BRANDS = {"amex", "mastercard", "visa"};

    private final ConichiSettings settings;
    private final SharedPreferences store;
    /**
     * Taken from the SDK singleton when the manager is created; every instance of this class
     * therefore reads and sets the same session.
     */
    private final SdkCore.Network network = SdkCore.getInstance().getServices().getNetwork();

    public ConichiManager(Context context, ConichiSettings settings) {
        this.settings = settings;
        // Only the session's uuid is kept on the device, under the key "uuid"; open() writes it
        // and logout() removes it.
        store = context.getSharedPreferences("velsarel_session", Context.MODE_PRIVATE);
        String uuid = store.getString("uuid", null);
        // The stored uuid is restored only when the SDK holds no session yet, so a session already
        // live in this process is never replaced by the stored one.
        if (uuid != null && network.getSession() == null) {
            network.setSession(new CNISession.Builder().uuid(uuid).build());
        }
    }

    /** The guest's session with the in-hotel service, or null when signed out. */
    public CNISession getSession() {
        return network.getSession();
    }

    public boolean isEnabled() {
        // Needs both the user's switch in settings and a live session; after logout the switch may
        // still be on while this returns false.
        return settings.isEnabled() && network.getSession() != null;
    }

    /**
     * Creates (or signs in) the guest's smart-hotel account for the app's user, told by the user's
     * external id, and switches the in-hotel checkout on.
     */
    public VelsarelUser register(String externalId, String firstName, String lastName, String email) throws VelsarelManagerException {
        // call() throws before open() runs when the sign-up fails, so neither the session nor the
        // switch changes then.
        CNIResponseUser response = call(network.create(CNIUserApi.class)
                .signUpWithExternalId(CNIRequestExternalSignUp.create(externalId, firstName, lastName, email), null));
        VelsarelUser user = open(response);
        // The switch is turned on only after the session was opened and stored.
        settings.setEnabled(true);
        return user;
    }

    /** Signs the guest in again with the smart-hotel password. */
    public VelsarelUser login(String email, String password) throws VelsarelManagerException {
        CNIResponseUser response = call(network.create(CNIUserApi.class).signIn(CNIRequestSignIn.create(email, password), null));
        return open(response);
    }

    /** Signs the guest in again with the token of the user's smart-hotel account (the external id it was created with). */
    public VelsarelUser signIn(String externalId) throws VelsarelManagerException {
        CNIResponseUser response = call(network.create(CNIUserApi.class).signInWithExternalId(externalId, null));
        return open(response);
    }

    /** Sets the session the service answered with and keeps its id on the device; the guest it signed in. */
    private VelsarelUser open(CNIResponseUser response) {
        // The session is set on the network object before the uuid is saved, so calls made right
        // after this already use it; apply() writes the preference in the background.
        network.setSession(response.getSession());
        store.edit().putString("uuid", response.getSession().getUUID()).apply();
        return toUser(response.getUser());
    }

    /** Ends the guest's session with the in-hotel service and forgets it on the device, also when the service is not reached. */
    public void logout() throws VelsarelManagerException {
        // Without a session nothing is sent and nothing is cleared.
        if (network.getSession() == null) {
            return;
        }
        try {
            call(network.create(CNIUserApi.class).logout());
        } finally {
            network.setSession(null);
            store.edit().remove("uuid").apply();
        }
    }

    /** Has the service mail the guest a link to set a new password. */
    public void resetPassword(String email) throws VelsarelManagerException {
        call(network.create(CNIUserApi.class).resetPassword(email));
    }

    /** Sets the guest's photo from an image file on the device. */
    public VelsarelUser uploadAvatar(String imagePath) throws VelsarelManagerException {
        // The file is sent with the MIME type image/jpeg whatever its extension; the answered user
        // is mapped like the others.
        return toUser(call(network.create(CNIUserApi.class).uploadAvatar(new TypedFile("image/jpeg", new java.io.File(imagePath)))).getUser());
    }

    public VelsarelUser getUser() throws VelsarelManagerException {
        return toUser(call(network.create(CNIUserApi.class).getUser()).getUser());
    }

    /** Saves the guest card: personal data, address, travel document and city tax. */
    public VelsarelUser saveUser(VelsarelUser user) throws VelsarelManagerException {
        CNIRequestUserModel model = new CNIRequestUserModel();
        model.setFirstName(user.getFirstName());
        model.setLastName(user.getLastName());
        // Gender codes of VelsarelUser: null or negative sends no gender, 1 sends FEMALE and any
        // other value, such as 0, sends MALE; toUser reads them back as -1, 0 and 1.
        if (user.getGender() != null && user.getGender() >= 0) {
            model.setGender(user.getGender() == 1 ? CNIUser.Gender.FEMALE : CNIUser.Gender.MALE);
        }
        if (user.getDateOfBirth() != null) {
            model.setBirthDate(user.getDateOfBirth().getTime());
        }
        // Nationality and the names are sent even when null; the other groups below are sent only
        // when present.
        model.setNationality(user.getNationality());
        VelsarelAddress address = user.getAddress();
        if (address != null) {
            model.setStreetName(address.getStreet());
            model.setZip(address.getZipCode());
            model.setCityName(address.getCity());
            model.setCountryCode(address.getCountryCode());
        }
        // The city-tax address goes out in the business fields; toUser fills both the business and
        // the city-tax address from them when reading the user back.
        VelsarelAddress taxAddress = user.getCityTaxAddress();
        if (taxAddress != null) {
            model.setBusinessName(taxAddress.getCompanyName());
            model.setBusinessStreet(taxAddress.getStreet());
            model.setBusinessZip(taxAddress.getZipCode());
            model.setBusinessCity(taxAddress.getCity());
            model.setBusinessCountryCode(taxAddress.getCountryCode());
        }
        // Of the travel document only its number is sent.
        if (user.getTravelDocument() != null) {
            model.setDocumentNumber(user.getTravelDocument().getNumber());
        }
        if (user.getCityTax() != null) {
            model.setTaxIdentificationNumber(user.getCityTax().getTaxId());
            model.setTaxOfficeName(user.getCityTax().getFiscalAuthority());
        }
        // The answer to the update is mapped back, so the caller gets the user as the service
        // stored it.
        return toUser(call(network.create(CNIUserApi.class).updateUser(new CNIRequestUserUpdate(model))).getUser());
    }

    public List<VelsarelCreditCard> getCreditCards() throws VelsarelManagerException {
        List<VelsarelCreditCard> cards = new ArrayList<>();
        // Each card's brand string becomes an index through brandCode; an unknown or null brand
        // becomes 0.
        for (CNICreditCard card : call(network.create(CNICreditCardsApi.class).getCreditCardsForUser()).getCreditCards()) {
            cards.add(new VelsarelCreditCard(card.getId(), brandCode(card.getBrand()), card.getCardType(), card.getLastFour(), toAddress(card.getAddress())));
        }
        return cards;
    }

    /** Saves a new card of the guest; only its brand, last digits, use and address leave the app. */
    public VelsarelCreditCard addCreditCard(VelsarelCreditCard card) throws VelsarelManagerException {
        // A card without an address gets an empty VelsarelAddress, so the builder calls below read
        // empty fields instead of dereferencing null.
        VelsarelAddress address = card.getAddress() != null ? card.getAddress() : new VelsarelAddress();
        CNICreditCardData data = new CNICreditCardData.Builder()
                .setBrand(BRANDS[Math.max(0, Math.min(card.getBrand(), BRANDS.length - 1))])
                .setLastFour(card.getLastDigits())
                .setCardHolder(card.getHolder())
                .setUseCase((card.getCardType() == CNICreditCard.TYPE_BUSINESS ? CNIPaymentUseCase.BUSINESS : CNIPaymentUseCase.PRIVATE).toString())
                .setStreetName(address.getStreet())
                .setZip(address.getZipCode())
                .setCityName(address.getCity())
                .setCountryCode(address.getCountryCode())
                .setBusinessName(address.getCompanyName())
                .build();
        CNICreditCard saved = call(network.create(CNICreditCardsApi.class).saveNewCreditCard(new CNIRequestCreditCard(data))).getCreditCard();
        // Id, type and last four come from the service's answer, while the brand index and the
        // address are the caller's, as given.
        return new VelsarelCreditCard(saved.getId(), card.getBrand(), saved.getCardType(), saved.getLastFour(), card.getAddress());
    }

    /** Saves the changed address of a stored card. */
    public void editCreditCard(VelsarelCreditCard card) throws VelsarelManagerException {
        // The same empty-address fallback as in addCreditCard.
        VelsarelAddress address = card.getAddress() != null ? card.getAddress() : new VelsarelAddress();
        // Only address fields are sent; brand, digits and holder cannot change through this call.
        call(network.create(CNICreditCardsApi.class).updateCreditCard(card.getId(), new CNIRequestCreditCard(new CNICardAddress.Builder()
                .streetName(address.getStreet())
                .zip(address.getZipCode())
                .cityName(address.getCity())
                .countryCode(address.getCountryCode())
                .businessName(address.getCompanyName())
                .build())));
    }

    public void removeCreditCard(String creditCardId) throws VelsarelManagerException {
        call(network.create(CNICreditCardsApi.class).removeCreditCard(creditCardId));
    }

    /** The guest's open check-in; an error when the guest is not checked in. */
    public CNICheckinExtended getCurrentCheckin() throws VelsarelManagerException {
        // The same user-status call the status methods use; only its check-in is looked at here.
        CNICheckinExtended checkin = call(network.create(CNIUserApi.class).userStatus()).getCheckin();
        if (checkin == null) {
            throw new VelsarelManagerException(ERROR_NO_CHECKIN, "The guest is not checked in");
        }
        return checkin;
    }

    /** What the hotel of the check-in bills at checkout, by category. */
    public List<VelsarelDeliverableCategory> getDeliverableCategories(String checkinId) throws VelsarelManagerException {
        // Two requests: the check-in by id gives its venue, and the venue's id then fetches the
        // categories.
        CNIVenue venue = call(network.create(CNICheckInOutApi.class).getCheckinById(checkinId)).getCheckin().getVenue();
        List<VelsarelDeliverableCategory> categories = new ArrayList<>();
        // Each top-level category is converted with its whole subtree by toCategory.
        for (CNIDeliverableCategory category : call(network.create(CNIVenueApi.class).getCheckoutCategories(venue.getId())).getDeliverableCategories()) {
            categories.add(toCategory(category));
        }
        return categories;
    }

    /** Asks the hotel to check the guest out, paying the items taken with the card. */
    public CNICheckoutRequestResponse checkout(String creditCardId, List<VelsarelDeliverableItem> items) throws VelsarelManagerException {
        List<CNICheckoutDeliverableItem> deliverables = new ArrayList<>();
        for (VelsarelDeliverableItem item : items) {
            // Items with an amount of zero or less are left out; an empty or all-zero list still
            // sends a request, with no deliverables.
            if (item.getAmount() > 0) {
                // Every item is charged to the same card as the whole request.
                deliverables.add(new CNICheckoutDeliverableItem(item.getId(), creditCardId, item.getAmount()));
            }
        }
        return call(network.create(CNICheckInOutApi.class).requestCheckout(new CNICheckoutRequest(creditCardId, deliverables)));
    }

    /** The stay preferences by category (0 room, 1 food and drinks), marked as the guest selected them. */
    public HashMap<Integer, VelsarelCategoryPreferences> getCategoryPreferences() throws VelsarelManagerException {
        // Keys 0 and 1 are fixed; both category objects start empty and are only marked by the
        // loop below.
        HashMap<Integer, VelsarelCategoryPreferences> categories = new HashMap<>();
        categories.put(0, new VelsarelRoomPreferences());
        categories.put(1, new VelsarelFoodAndBeveragesPreferences());
        for (CNIPreference preference : call(network.create(CNIPreferencesApi.class).getUserSelectedPreferences()).getPreferences()) {
            // Each preference from the service is passed to both categories, so deciding which
            // category owns a code is left to setPreferenceSelected.
            for (VelsarelCategoryPreferences category : categories.values()) {
                category.setPreferenceSelected(preference.getCode(), preference.isSelected());
            }
        }
        return categories;
    }

    /** Selects the guest's stay preferences, told by their codes (such as "parking"). */
    public List<VelsarelResponseStatus> selectPreferences(Collection<VelsarelPreference> selected) throws VelsarelManagerException {
        // The app's preference ids are the service's codes; the service's own ids are looked up by
        // fetching all its preferences.
        List<String> codes = new ArrayList<>();
        for (VelsarelPreference preference : selected) {
            codes.add(preference.getId());
        }
        CNIRequestPreferences request = new CNIRequestPreferences();
        request.preferencesIds = new ArrayList<>();
        CNIPreferencesApi api = network.create(CNIPreferencesApi.class);
        // A code that matches no preference of the service is dropped without an error; the
        // request carries only the service ids of matches.
        for (CNIPreference preference : call(api.getPreferences()).getPreferences()) {
            if (codes.contains(preference.getCode())) {
                request.preferencesIds.add(preference.getId());
            }
        }
        List<VelsarelResponseStatus> statuses = new ArrayList<>();
        // One status is returned for each entry the service answers with.
        for (CNIResponseStatus status : call(api.selectAll(request))) {
            statuses.add(new VelsarelResponseStatus(status.getId(), status.getStatus()));
        }
        return statuses;
    }

    /** The guest's stay for the status card, or null when the guest is not checked in. */
    public ConichiCheckoutStatus getLatestStatus() throws VelsarelManagerException {
        // A thrown error means the status could not be fetched; a null result means the guest is
        // not checked in.
        return toStatus(call(network.create(CNIUserApi.class).userStatus()));
    }

    private static ConichiCheckoutStatus toStatus(CNIUserStatus status) {
        CNICheckinExtended checkin = status.getCheckin();
        // The null check-in is tested first, so the status value is read only when there is a
        // check-in; the rest passes when the status counts as checked in or is READYOUT.
        if (checkin == null || !status.getStatusValue().checkedIn() && status.getStatusValue() != CNIUserStatus.Status.READYOUT) {
            return null;
        }
        // READYOUT and PAIDINREADYOUT mean the checkout was already asked for; any other passing
        // status gives STATE_CHECKED_IN.
        boolean checkoutRequested = status.getStatusValue() == CNIUserStatus.Status.READYOUT
                || status.getStatusValue() == CNIUserStatus.Status.PAIDINREADYOUT;
        return new ConichiCheckoutStatus(checkoutRequested ? ConichiCheckoutStatus.STATE_CHECKOUT_REQUESTED : ConichiCheckoutStatus.STATE_CHECKED_IN,
                checkin.getVenue().getId(), checkin.getVenue().getName());
    }

    /**
     * The status of the stay at this venue between these days, or null when the guest's stay is
     * elsewhere or the guest checked in on another day.
     */
    public ConichiCheckoutStatus getRelatableStatus(Calendar fromDate, Calendar toDate, String venueId) throws VelsarelManagerException {
        // The raw status is kept because its check-in time is needed below, which getLatestStatus
        // would not return.
        CNIUserStatus userStatus = call(network.create(CNIUserApi.class).userStatus());
        ConichiCheckoutStatus status = toStatus(userStatus);
        // A venue id that differs only in case does not match, since equals is case-sensitive.
        if (status == null || !status.getVenueId().equals(venueId)) {
            return null;
        }
        // toStatus returned a status, so the check-in here is not null.
        Date checkedIn = DateUtils.parse(userStatus.getCheckin().getCreatedAt());
        // Both bounds are inclusive: a check-in created exactly at fromDate or at toDate passes; a
        // creation time that parse answers with null gives null.
        return checkedIn != null && !checkedIn.before(fromDate.getTime()) && !checkedIn.after(toDate.getTime()) ? status : null;
    }

    /** The hotel's reservation the guest's check-in belongs to, or null. */
    public CNIReservation getMatchingReservation() throws VelsarelManagerException {
        CNICheckinExtended checkin = call(network.create(CNIUserApi.class).userStatus()).getCheckin();
        // Null both when there is no check-in and when the check-in has no reservation.
        return checkin == null ? null : checkin.getReservation();
    }

    public VelsarelVenueExtended getVenue(String venueId) throws VelsarelManagerException {
        CNIVenue venue = call(network.create(CNIVenueApi.class).getVenue(venueId)).getVenue();
        // A venue without contact data gets null e-mail and phone.
        return venue.getContact() == null ? new VelsarelVenueExtended(venue.getName(), null, null)
                : new VelsarelVenueExtended(venue.getName(), venue.getContact().getEmail(), venue.getContact().getPhone());
    }

    /**
     * Recurses through child categories to any depth; a null item list or child list becomes an
     * empty list, so callers never see null lists.
     */
    private static VelsarelDeliverableCategory toCategory(CNIDeliverableCategory category) {
        List<VelsarelDeliverableItem> items = new ArrayList<>();
        if (category.getDeliverables() != null) {
            for (CNIDeliverableEntity entity : category.getDeliverables()) {
                items.add(new VelsarelDeliverableItem(entity.getId(), entity.getName(), entity.getPrice()));
            }
        }
        List<VelsarelDeliverableCategory> children = new ArrayList<>();
        if (category.getChildren() != null) {
            for (CNIDeliverableCategory child : category.getChildren()) {
                children.add(toCategory(child));
            }
        }
        return new VelsarelDeliverableCategory(category.getName(), items, children);
    }

    private static VelsarelUser toUser(CNIUser cniUser) {
        VelsarelUser user = new VelsarelUser();
        user.setFirstName(cniUser.getFirstName());
        user.setLastName(cniUser.getLastName());
        // -1 when no gender is set, else 0 for male and 1 for female, the codes saveUser expects.
        user.setGender(!hasGender(cniUser) ? -1 : cniUser.isMale() ? 0 : 1);
        user.setNationality(cniUser.getNationality());
        user.setProfilePhotoURL(cniUser.getProfilePhoto());
        if (cniUser.getBirthDate() != null) {
            Calendar birthDate = Calendar.getInstance();
            birthDate.setTime(cniUser.getBirthDate());
            user.setDateOfBirth(birthDate);
        }
        if (cniUser.getTravelDocument() != null) {
            user.setTravelDocument(new VelsarelTravelDocument(cniUser.getTravelDocument().getDocumentNumber()));
        }
        // toAddress answers null for a missing address, so the user's address stays null then.
        user.setAddress(toAddress(cniUser.getAddress()));
        CNIBusinessAddress business = cniUser.getBusinessAddress();
        if (business != null) {
            // saveUser sends the city-tax address as the business address
            VelsarelAddress address = new VelsarelAddress();
            address.setCompanyName(business.getBusinessName());
            address.setStreet(business.getBusinessStreet());
            address.setZipCode(business.getBusinessZip());
            address.setCity(business.getBusinessCity());
            address.setCountryCode(business.getBusinessCountryCode());
            user.setBusinessAddress(address);
            user.setCityTaxAddress(address);
        }
        // Tax id and tax office name are copied into a new VelsarelCityTax only when the SDK user
        // has city-tax data.
        if (cniUser.getCityTax() != null) {
            VelsarelCityTax cityTax = new VelsarelCityTax();
            cityTax.setTaxId(cniUser.getCityTax().getTaxID());
            cityTax.setFiscalAuthority(cniUser.getCityTax().getTaxOfficeName());
            user.setCityTax(cityTax);
        }
        return user;
    }

    /** CNIUser.getGender() answers female for an unset gender too; its personal-data share counts a gender only when one is set. */
    private static boolean hasGender(CNIUser user) {
        // If each item counts p, the four non-empty fields add up to 4p at most; a personal-data
        // percentage above that sum is taken as a set gender, so with all four filled a percentage
        // of exactly 4p means no gender.
        int others = 0;
        for (String value : new String[]{user.getFirstName(), user.getLastName(), user.getBirthDateString(), user.getNationality()}) {
            others += StringUtils.isEmpty(value) ? 0 : CNIUser.PERSONAL_ITEM_PERCENTAGE;
        }
        return user.getPersonalDataPercentage() > others;
    }

    private static VelsarelAddress toAddress(CNICardAddress address) {
        if (address == null) {
            return null;
        }
        VelsarelAddress velsarelAddress = new VelsarelAddress();
        velsarelAddress.setStreet(address.getStreetName());
        velsarelAddress.setZipCode(address.getZip());
        velsarelAddress.setCity(address.getCityName());
        velsarelAddress.setCountryCode(address.getCountryCode());
        velsarelAddress.setCompanyName(address.getBusinessName());
        return velsarelAddress;
    }

    /**
     * Case-insensitive reverse lookup in BRANDS: "VISA" gives 2, while anything not in the table,
     * null included, falls back to 0, "amex".
     */
    private static int brandCode(String brand) {
        for (int i = 0; i < BRANDS.length; i++) {
            if (BRANDS[i].equalsIgnoreCase(brand)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Package-private, so other classes of this package can run SDK requests the same way.
     * single() blocks until the observable completes and fails when it emits no item or more than
     * one; those failures are caught and coded like the others.
     */
    static <T> T call(Observable<T> observable) throws VelsarelManagerException {
        try {
            return observable.toBlocking().single();
        } catch (Throwable throwable) {
            CNIException exception = CNIException.wrap(throwable);
            // Specific SDK codes are checked before the general reason: a wrong password that
            // arrives as unauthorized gives 8, not 18; a lost connection without a specific code
            // gives 2; anything else gives 3.
            CNIErrorCode error = exception.getCode();
            // a sign-in's refused credentials come as 401 too, but are no expired session
            int code = error == CNIErrorCode.CNISDK_ERROR_ACCOUNT_LOCKED ? ERROR_ACCOUNT_LOCKED
                    : error == CNIErrorCode.CNISDK_ERROR_WRONG_PASSWORD || error == CNIErrorCode.CNISDK_ERROR_EMAIL_DOESNT_EXIST ? ERROR_INVALID_CREDENTIALS
                    : exception.getReason() == CNIException.ErrorReason.UNAUTHORIZED ? ERROR_UNAUTHORIZED
                    : exception.getReason() == CNIException.ErrorReason.NETWORK_UNAVAILABLE ? ERROR_NETWORK : ERROR_SERVER;
            // The SDK exception is kept as the cause, with its message as the message.
            throw new VelsarelManagerException(code, exception.getMessage(), exception);
        }
    }
}
