package unnamed;

/** The place line of an address: the city, and its district when it has one of another name. */
public final class AddressFormatter {

    public static final AddressFormatter INSTANCE = new AddressFormatter();

    private AddressFormatter() {
    }

    /** For example "Cologne - Deutz". */
    public String format(String city, String district) {
        if (district == null || district.isEmpty() || district.equals(city)) {
            return city;
        }
        return city + " - " + district;
    }
}
