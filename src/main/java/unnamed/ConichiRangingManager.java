package unnamed;

import com.garnolor.android.common.velsarel.VelsarelManagerException;

/**
 * Beacon ranging of the in-hotel checkout, a device: plain stand-in that keeps whether it scans for
 * the venue's beacons. Ranging is possible while the guest has the feature switched on.
 */
public class ConichiRangingManager {

    private final ConichiSettings settings;
    private boolean scanning;

    public ConichiRangingManager(ConichiSettings settings) {
        this.settings = settings;
    }

    public boolean isRangingEnabled() {
        return settings.isEnabled();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void enableScanning() {
        scanning = true;
    }

    public void disableScanning() {
        scanning = false;
    }

    public void startRanging() throws VelsarelManagerException {
        if (!isRangingEnabled()) {
            throw new VelsarelManagerException(1, "Ranging is switched off");
        }
        scanning = true;
    }
}
