package unnamed;

import android.content.Context;

/** Whether business users are to be moved to the consumer app (MovementHelper). */
public final class MovementDetector {

    private MovementDetector() {
    }

    public static Boolean detect(Context context) {
        return MovementHelper.isMovementEnabled();
    }
}
