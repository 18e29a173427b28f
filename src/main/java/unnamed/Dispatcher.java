package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs a block later on the main thread, after what runs now; its result is dropped. */
public final class Dispatcher {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static void post(Callable<?> block) {
        MAIN.post(() -> SafeCaller.call(block));
    }
}
