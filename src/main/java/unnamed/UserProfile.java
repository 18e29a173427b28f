package unnamed;

/**
 * The user's profile details a deep link carries in, in the order the link lists them.
 */
public class UserProfile {

    public final String gender;
    public final String title;
    public final String street;
    public final String houseNumber;
    public final String postalCode;
    public final String city;
    public final String country;
    public final String phone;

    public UserProfile(String gender, String title, String street, String houseNumber, String postalCode,
                       String city, String country, String phone) {
        this.gender = gender;
        this.title = title;
        this.street = street;
        this.houseNumber = houseNumber;
        this.postalCode = postalCode;
        this.city = city;
        this.country = country;
        this.phone = phone;
    }
}
