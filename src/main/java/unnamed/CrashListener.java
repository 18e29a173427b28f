package unnamed;

import com.microsoft.appcenter.crashes.AbstractCrashesListener;

/**
 * Listens to App Center's crash reporting; the defaults send each report.
 */
public class CrashListener extends AbstractCrashesListener {
}
