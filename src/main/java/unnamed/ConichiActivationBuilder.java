package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;

/**
 * Starts the activation of the in-hotel checkout: the smart-hotel account is created, then the guest
 * card, preferences and cards follow ({@link VelsarelCreateAccountActivity}).
 */
public class ConichiActivationBuilder {

    private final Intent intent;

    public ConichiActivationBuilder(Context context, ConichiManager manager) {
        intent = new Intent(context, VelsarelCreateAccountActivity.class);
    }

    public ConichiActivationBuilder setMode(int mode) {
        intent.putExtra("extra_mode", mode);
        return this;
    }

    public ConichiActivationBuilder setFinishOnComplete(boolean finishOnComplete) {
        intent.putExtra("extra_finish_on_complete", finishOnComplete);
        return this;
    }

    public ConichiActivationBuilder setPassThroughData(Bundle data) {
        intent.putExtra("extra_pass_through", data);
        return this;
    }

    /** The next screens follow when navigateToNext. */
    public void startForResult(Activity activity, boolean navigateToNext, int requestCode) {
        intent.putExtra("extra_navigate_to_next_activity", navigateToNext);
        activity.startActivityForResult(intent, requestCode);
    }
}
