package unnamed;

import kotlin.Unit;

/** Told when the device's locale changes. */
public interface LocaleChangedObserver {

    void onLocaleChanged(Unit status);
}
