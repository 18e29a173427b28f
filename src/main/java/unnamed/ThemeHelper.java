package unnamed;

/** The theme the app's screens are drawn with. */
public final class ThemeHelper {
    public static final ThemeHelper instance = new ThemeHelper();

    public int getTheme() {
        return com.garnolor.android.R.style.AppTheme;
    }
}
