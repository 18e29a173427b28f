package unnamed;

/** A map screen told of a hotel's selection and of its favourite flag changing. */
public interface HotelActionListener extends FavoritesListener {

    void onHotelSelected(String hotelKey);
}
