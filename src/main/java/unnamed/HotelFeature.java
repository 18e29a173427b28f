package unnamed;

/** One feature of a hotel's details (an amenity or a way to pay): its web service code and its name. */
public class HotelFeature {

    private final String code;
    private final String name;

    public HotelFeature(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
