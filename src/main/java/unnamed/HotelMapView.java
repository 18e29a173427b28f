package unnamed;

/** A map screen's map: the result hotels' or one hotel's, as the map provider makes it. */
public interface HotelMapView extends HotelMapFragment {

    void onInfoSheetIsShown(int height);
}
