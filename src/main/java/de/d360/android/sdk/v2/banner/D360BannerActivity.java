/*
 * Takes the banner the Dispatcher parked for it and draws it into a fresh full-screen layout
 * through a new Dispatcher. It reports CLOSED when destroyed.
 */
package de.d360.android.sdk.v2.banner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;

/** Shows a full-screen banner handed over by the Dispatcher; closing it reports CLOSED. */
public class D360BannerActivity extends Activity {

    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = Dispatcher.popBanner();
        // With no parked banner the activity closes at once, and onDestroy sends no event because
        // banner stays null.
        if (banner == null) {
            finish();
            return;
        }
        RelativeLayout root = new RelativeLayout(this);
        setContentView(root);
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setBanner(banner);
        dispatcher.setExecutionContext(new ExecutionContext(this, root));
        dispatcher.displayBannerInActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.notifyEvent(Banner.Event.CLOSED);
        }
    }
}
