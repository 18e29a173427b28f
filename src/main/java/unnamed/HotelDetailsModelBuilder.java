/*
 * Collects what a list knows of a hotel into a single HotelDetailsModel created with the builder.
 * Each setter writes straight into that model, and several setters are aliases that forward to
 * others. Since build returns the same instance, setters called after build still change the model
 * it returned.
 */
package unnamed;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;

/** Fills a hotel details model with what a list already knows of the hotel. */
public class HotelDetailsModelBuilder {
    private final HotelDetailsModel model = new HotelDetailsModel();

    public void setHotelKey(String hotelKey) {
        model.setHotelKey(hotelKey);
    }

    public void setHotelName(String hotelName) {
        model.setHotelName(hotelName);
    }

    public void setCity(String city) {
        model.setHotelCity(city);
    }

    public void setDistrict(String district) {
        model.setHotelDistrict(district);
    }

    public void setPostalCode(String postalCode) {
        model.setPostalCode(postalCode);
    }

    public void setStreet(String street) {
        model.setStreet(street);
    }

    public void setUtcOffsetMinutes(int utcOffsetMinutes) {
        model.setUtcOffsetMinutes(utcOffsetMinutes);
    }

    public void setAverageRating(double averageRating) {
        model.setAverageUserRating(averageRating);
    }

    /**
     * Stars go into the public field directly, with no range check.
     */
    public void setCategory(int category) {
        model.hotelStars = category;
    }

    public void setMainMediaUrl(String mainMediaUrl) {
        model.setMainMediaUrl(mainMediaUrl);
    }

    public void setHotelId(String hotelId) {
        setHotelKey(hotelId);
    }

    /**
     * The whole address lands in the street field; postal code and city keep whatever their own
     * setters wrote.
     */
    public void setAddress(String address) {
        setStreet(address);
    }

    public void setImageUrl(String imageUrl) {
        setMainMediaUrl(imageUrl);
    }

    public void setStars(int stars) {
        setCategory(stars);
    }

    /**
     * Expects an ISO 3166 three-letter country code, as the model's field name says.
     */
    public void setCountry(String iso3Country) {
        model.setIso3CountryCode(iso3Country);
    }

    /** The details model has no category label or list price: the details screen loads its own. */
    public void setCategory(String category) {
    }

    public void setPrice(Double price) {
    }

    /**
     * Returns the same instance on every call, not a copy.
     */
    public HotelDetailsModel build() {
        return model;
    }
}
