package unnamed;

import android.content.Context;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

import javax.inject.Inject;

/** Whether the user can sign in with a credential saved in Smart Lock on this device. */
public class SmartLockCheckUseCase implements UseCaseWithoutCoroutines<Void, Boolean> {

    private final Context context;

    @Inject
    public SmartLockCheckUseCase(Context context) {
        this.context = context;
    }

    @Override
    public Boolean execute(Void param) {
        return SmartLockClient.getInstance().requestCredential(context).getStatus().isSuccess();
    }
}
