package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a finger tilting a view: each touch event is told with the finger's direction from the
 * view's centre, in degrees (0 right, 90 down, 180 left, 270 up).
 */
public class TiltTracker {

    public interface TiltListener {
        void onTilt(MotionEvent event, double azimuth);
    }

    private final List<TiltListener> listeners = new ArrayList<>();

    public TiltTracker(View view) {
        view.setOnTouchListener((v, event) -> {
            double azimuth = Math.toDegrees(Math.atan2(event.getY() - v.getHeight() / 2f, event.getX() - v.getWidth() / 2f));
            for (TiltListener listener : listeners) {
                listener.onTilt(event, (azimuth + 360) % 360);
            }
            return true;
        });
    }

    public void addTiltListener(TiltListener listener) {
        listeners.add(listener);
    }
}
