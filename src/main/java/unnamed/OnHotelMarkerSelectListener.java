package unnamed;

/** Told which hotel's marker or info window was tapped on the China build's map. */
public interface OnHotelMarkerSelectListener {

    void onHotelMarkerSelected(String hotelKey);

    void onHotelInfoWindowClicked(String hotelKey);
}
