package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * The version of the in-hotel payment the app supports.
 */
public class SmartPayVersion implements UseCaseWithoutCoroutines<Object, String> {

    @Override
    public String execute(Object param) {
        return "1";
    }
}
