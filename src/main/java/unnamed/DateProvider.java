package unnamed;

import java.util.Date;

/** The current time for the Accengage jobs. */
public class DateProvider {

    private static final DateProvider instance = new DateProvider();

    public static DateProvider getInstance() {
        return instance;
    }

    public Date getCurrentDate() {
        return new Date();
    }
}
