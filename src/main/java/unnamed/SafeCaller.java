package unnamed;

import java.util.concurrent.Callable;

/** Runs a block whose checked exceptions are not expected; its result is dropped. */
public final class SafeCaller {

    private SafeCaller() {
    }

    public static void call(Callable<?> block) {
        try {
            block.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
