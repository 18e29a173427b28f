package unnamed;

/**
 * What a list row or a map marker shows of a hotel: its key, name, category, rating, picture and
 * address.
 */
public interface HotelInfo {

    String getHotelKey();

    String getVelsarelVenueId();

    String getHotelName();

    int getCategory();

    double getAverageRating();

    String getMainMediaUrl();

    int getUtcOffset();

    String getRegion();

    Integer getLocationId();

    String getPostalcode();

    String getCountryIso3();

    String getCity();

    String getStreet();

    String getDistrict();
}
