package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases in the background and hands each result to the handler registered for its use
 * case, on the main thread, while the owner that built the executor is not destroyed.
 */
public interface UseCaseExecutor {

    <P, R> void executeUnique(UseCaseWithoutCoroutines<P, R> useCase, P param, boolean failIfAlreadyRunning);

    default <P, R> void execute(UseCaseWithoutCoroutines<P, R> useCase, P param) {
        executeUnique(useCase, param, false);
    }

    default <P, R> void execute(UseCaseWithoutCoroutines<P, R> useCase) {
        executeUnique(useCase, null, false);
    }

    /** Whether the use case was started and its result is not handed on yet. */
    boolean isRunning(UseCaseWithoutCoroutines<?, ?> useCase);

    class Builder {
        private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
        private final Map<UseCaseWithoutCoroutines<?, ?>, ResultHandler<?>> handlers = new HashMap<>();

        public <P, R> Builder addUseCase(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            handlers.put(useCase, handler);
            return this;
        }

        // the names the callers use for addUseCase
        public <P, R> Builder register(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            return addUseCase(useCase, handler);
        }

        public <P, R> Builder addResultHandler(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            return addUseCase(useCase, handler);
        }

        public <P, R> Builder withUseCase(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            return addUseCase(useCase, handler);
        }

        public <P, R> Builder addCallback(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            return addUseCase(useCase, handler);
        }

        public <P, R> Builder addHandler(UseCaseWithoutCoroutines<P, R> useCase, ResultHandler<? super R> handler) {
            return addUseCase(useCase, handler);
        }

        /** The handlers added so far go to the new executor; the builder starts empty again. */
        @SuppressWarnings("unchecked")
        public UseCaseExecutor build(LifecycleOwner owner) {
            Map<UseCaseWithoutCoroutines<?, ?>, ResultHandler<?>> own = new HashMap<>(handlers);
            handlers.clear();
            Handler main = new Handler(Looper.getMainLooper());
            Set<UseCaseWithoutCoroutines<?, ?>> running = ConcurrentHashMap.newKeySet();
            return new UseCaseExecutor() {
                @Override
                public boolean isRunning(UseCaseWithoutCoroutines<?, ?> useCase) {
                    return running.contains(useCase);
                }

                @Override
                public <P, R> void executeUnique(UseCaseWithoutCoroutines<P, R> useCase, P param, boolean failIfAlreadyRunning) {
                    if (!running.add(useCase) && failIfAlreadyRunning) {
                        return;
                    }
                    BACKGROUND.execute(() -> {
                        R result = useCase.execute(param);
                        main.post(() -> {
                            running.remove(useCase);
                            ResultHandler<R> handler = (ResultHandler<R>) own.get(useCase);
                            // a removed fragment gets a fresh lifecycle (INITIALIZED), so "created" it must be, not only undestroyed
                            if (handler != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                                handler.onResult(result);
                            }
                        });
                    });
                }
            };
        }
    }
}
