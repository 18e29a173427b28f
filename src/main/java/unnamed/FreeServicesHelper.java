/*
 * Turns the free services into one label mapping each and hands both lists to the hotel
 * free-services view, which does the drawing.
 */
package unnamed;

import com.garnolor.android.common.model.hoteldetail.FreeService;
import com.garnolor.android.reservationinfo.widget.HotelFreeServicesView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel's free services on the reservation detail card, each labelled with its own
 * description.
 */
public class FreeServicesHelper {

    private final HotelFreeServicesView view;

    public FreeServicesHelper(HotelFreeServicesView view) {
        this.view = view;
    }

    /**
     * Builds one mapping per service in list order, holding only that service's amenity key; an
     * empty list passes two empty lists to the view, and a null list fails in the loop.
     */
    public void bind(List<FreeService> freeServices) {
        ArrayList<ServiceLabelMapping> labels = new ArrayList<>();
        for (FreeService service : freeServices) {
            labels.add(new ServiceLabelMapping(java.util.Collections.singletonList(service.getAmenityKey()), -1));
        }
        view.setFreeServices(freeServices, labels);
    }
}
