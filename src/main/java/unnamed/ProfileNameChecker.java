package unnamed;

/**
 * Whether the name of the booking profile being edited was changed: the name as loaded against
 * the one the user entered last.
 */
public class ProfileNameChecker {

    private String oldProfileName;
    private String currentProfileName;

    public String getOldProfileName() {
        return oldProfileName;
    }

    public void setOldProfileName(String oldProfileName) {
        this.oldProfileName = oldProfileName;
        this.currentProfileName = oldProfileName;
    }

    public void setCurrentProfileName(String currentProfileName) {
        this.currentProfileName = currentProfileName;
    }

    public boolean isChanged() {
        return !StringUtils.equalsNullSafe(oldProfileName, currentProfileName);
    }
}
