package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/** At start: whether the hotel map can be shown (Google's map needs Play services). */
public class MapObservable implements UseCaseWithoutCoroutines<Object, Boolean> {

    @Override
    public Boolean execute(Object param) {
        return !PlayServicesUtil.isPlayServicesMissing();
    }
}
