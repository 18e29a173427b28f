package unnamed;

/** The theme the app's screens are drawn with. */
public final class ThemeHelper {
    public static final ThemeHelper instance = new ThemeHelper();

    public int getTheme() {
        return androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
    }
}
