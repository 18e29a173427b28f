package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * The store's check for a newer version of the app: 0 none, 1 outdated, 2 update available,
 * 3 outdated and the update is mandatory. Stand-in: the store's update service is not served
 * here, so no update is ever known.
 */
public class UpdateCheckObservable implements UseCaseWithoutCoroutines<Object, Integer> {

    @Override
    public Integer execute(Object param) {
        return 0;
    }
}
