package unnamed;

/**
 * Fragment tags of the data-protection screens.
 */
public final class DataProtectionTags {

    private DataProtectionTags() {
    }

    public static String getFullScreenFragmentTag() {
        return "DataProtectionFullScreenFragment";
    }
}
