package unnamed;

import android.animation.TimeInterpolator;

/**
 * Eases the loading icon in: fast at first, slowing down as it arrives.
 */
public class LoadingIconInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
