/*
 * Works out which extra services a reservation supports and runs the one the user picks. show
 * rebuilds the service list from the reservation. The button passes that list to the screen's
 * dialog, and onItemClick sends the chosen service id to the matching ReservationActionsListener
 * method. show must run before onItemClick, which reads the stored reservation.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.myhrs.DetailModel;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.reservationinfo.ExtraServiceModel;
import com.garnolor.android.reservationinfo.ExtraServicesDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The further services of a reservation (calendar, map, call and mail to the hotel, SMS
 * confirmation, contact, train connection, login): the ones the reservation allows are offered in
 * the extra services dialog, and a chosen one is run by the screen's actions.
 */
public class ExtraServicesViewController implements ExtraServicesDialogFragment.ItemClickListener {

    private final Activity activity;
    private final ReservationActionsListener actions;
    private final MapHelper mapHelper;
    private final MyHrsAccountManager accountManager;
    /**
     * The same list object is returned to the dialog and then cleared and refilled by each show
     * call.
     */
    private final List<ExtraServiceModel> extraServices = new ArrayList<>();
    private ReservationItem reservationItem;

    public ExtraServicesViewController(View rootView, Activity activity, ReservationActionsListener actions, MapHelper mapHelper, MyHrsAccountManager accountManager) {
        this.activity = activity;
        this.actions = actions;
        this.mapHelper = mapHelper;
        this.accountManager = accountManager;
        // The dialog receives the list as it stands when the button is pressed.
        rootView.findViewById(R.id.reservation_extra_services_button).setOnClickListener(ClickListenerFactory.create(view -> actions.showExtraServicesDialog(getExtraServices())));
    }

    /**
     * Services are added in a fixed order, each only when its data exists. For a reservation with
     * no map position, a hotel phone, no hotel e-mail, no orderer phone and a user who is not
     * logged in, the list is calendar, call, contact, login.
     */
    public void show(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        extraServices.clear();
        // Both the reservation information and its detail model may be missing; the call and
        // e-mail entries then stay out.
        DetailModel details = reservationItem.getReservationInformation() != null ? reservationItem.getReservationInformation().getDetailModel() : null;
        add("calendar", android.R.drawable.ic_menu_my_calendar, R.string.Reservation_Information_ExtraServices_Calendar);
        // Map and train are offered only when MapHelper finds a position for the reservation.
        if (mapHelper.getPosition(reservationItem) != null) {
            add("map", android.R.drawable.ic_menu_mapmode, R.string.Reservation_Information_ExtraServices_Map);
            add("train", android.R.drawable.ic_menu_directions, R.string.Reservation_Information_ExtraServices_Train);
        }
        if (details != null && details.getPhone() != null) {
            add("call", android.R.drawable.ic_menu_call, R.string.Reservation_Information_ExtraServices_Call);
        }
        if (details != null && details.getEmail() != null) {
            add("email", android.R.drawable.ic_dialog_email, R.string.Reservation_Information_ExtraServices_Email);
        }
        if (getOrdererPhone() != null) {
            add("sms", android.R.drawable.ic_menu_send, R.string.Reservation_Information_ExtraServices_Sms);
        }
        add("contact", android.R.drawable.ic_menu_add, R.string.Reservation_Information_ExtraServices_Contact);
        if (!accountManager.isLoggedIn()) {
            add("login", android.R.drawable.ic_menu_myplaces, R.string.Reservation_Information_ExtraServices_Login);
        }
    }

    /**
     * The service id is the key that onItemClick switches on, so ids here and there must match.
     */
    private void add(String serviceId, int iconRes, int labelRes) {
        ExtraServiceModel model = new ExtraServiceModel();
        model.setServiceId(serviceId);
        model.setIconRes(iconRes);
        model.setLabel(activity.getString(labelRes));
        extraServices.add(model);
    }

    private String getOrdererPhone() {
        ReservationInformation information = reservationItem.getReservationInformation();
        // The orderer's phone gates the SMS entry here and is also the number the SMS is sent to.
        return information != null && information.getOrderer() != null ? information.getOrderer().getTelephone() : null;
    }

    public List<ExtraServiceModel> getExtraServices() {
        return extraServices;
    }

    /** Offers the services again, e.g. after a login. */
    public void refresh() {
        // Does nothing before the first show, since no reservation is stored yet.
        if (reservationItem != null) {
            show(reservationItem);
        }
    }

    @Override
    public void onItemClick(String serviceId) {
        DetailModel details = reservationItem.getReservationInformation() != null ? reservationItem.getReservationInformation().getDetailModel() : null;
        switch (serviceId) {
            case "calendar":
                actions.addToCalendar(reservationItem);
                break;
            case "map":
                // The position and the detail values used below are not checked again here,
                // because show offers these entries only when they are non-null.
                GeoPositionWithCountry position = mapHelper.getPosition(reservationItem);
                actions.openMap(position.getLat(), position.getLon(), reservationItem.getHotelModel());
                break;
            case "train":
                actions.openDbNavigator(reservationItem);
                break;
            case "call":
                actions.callHotel(details.getPhone());
                break;
            case "email":
                // The mail subject is a string resource formatted with the reservation process
                // key.
                actions.sendEmailToHotel(details.getEmail(), activity.getString(R.string.Reservation_Information_Email_Subject,
                        reservationItem.getReservationModel().getReservationProcessKey()));
                break;
            case "sms":
                // The SMS is given both the reservation process key and its password.
                actions.sendSmsConfirmation(getOrdererPhone(), reservationItem.getReservationModel().getReservationProcessKey(),
                        reservationItem.getReservationModel().getReservationProcessPassword());
                break;
            case "contact":
                actions.addToWallet(reservationItem);
                break;
            case "login":
                actions.openLoginForResult();
                break;
            // Ids that show never adds fall through here and do nothing.
            default:
                break;
        }
    }
}
