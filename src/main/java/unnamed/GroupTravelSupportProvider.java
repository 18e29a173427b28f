package unnamed;

/**
 * The contacts of the group travel service that the group travel sheet offers: its hotline, its
 * e-mail address and its request portal.
 */
public class GroupTravelSupportProvider {

    public String getPhoneNumber() {
        return "+49 221 2077 600";
    }

    public String getEmail() {
        return "groups@travelco.example";
    }

    public String getPortalUrl() {
        return "https://groups.travelco.example";
    }
}
