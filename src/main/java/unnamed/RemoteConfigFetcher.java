package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * The remote configuration's fetch settings (the remote config service itself is not served).
 */
public final class RemoteConfigFetcher {

    private static long minFetchIntervalMillis = TimeUnit.HOURS.toMillis(12);

    private RemoteConfigFetcher() {
    }

    public static void setMinFetchInterval(long interval, TimeUnit unit) {
        minFetchIntervalMillis = unit.toMillis(interval);
    }

    public static long getMinFetchIntervalMillis() {
        return minFetchIntervalMillis;
    }
}
