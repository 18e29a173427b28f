package unnamed;

import android.content.Context;

import java.util.Locale;

/** Distances in the unit the user chose in the settings (km or miles): conversion and display. */
public class DistanceFormatter {

    public static final double KM_PER_MILE = 1.609344;

    private final Context context;

    public DistanceFormatter(Context context) {
        this.context = context;
    }

    public boolean isImperial() {
        return "miles".equals(AppPreferences.getInstance(context).getDistanceUnit());
    }

    /** A distance given in the unit used before the settings changed, in the unit used now. */
    public double convertAfterUnitChange(double distance) {
        return isImperial() ? distance / KM_PER_MILE : distance * KM_PER_MILE;
    }

    /** A distance in miles, in km as tracking reports it. */
    public double convertForTracking(double distance) {
        return distance * KM_PER_MILE;
    }

    /** "850 m" or "1.2 km" (in miles "0.5 mi"); the short form drops the space. */
    public String format(int distanceInMeters, boolean shortText) {
        String space = shortText ? "" : " ";
        if (isImperial()) {
            return String.format(Locale.getDefault(), "%.1f%smi", distanceInMeters / 1000.0 / KM_PER_MILE, space);
        }
        return distanceInMeters < 1000 ? distanceInMeters + space + "m"
                : String.format(Locale.getDefault(), "%.1f%skm", distanceInMeters / 1000.0, space);
    }
}
