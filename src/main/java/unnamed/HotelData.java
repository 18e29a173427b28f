package unnamed;

/** A hotel the favourite screens save: its key and name. */
public interface HotelData {
    String getHotelId();

    String getHotelName();
}
