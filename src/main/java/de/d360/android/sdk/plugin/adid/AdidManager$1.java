package de.d360.android.sdk.plugin.adid;

import java.util.ArrayList;

import unnamed.AdidManager;

/**
 * A list holding exactly "deviceId" and "personId", in that order.
 */
public class AdidManager$1 extends ArrayList<String> {
    final AdidManager this$0;

    public AdidManager$1(final AdidManager this$0) {
        super();
        this.this$0 = this$0;
        this.add("deviceId");
        this.add("personId");
    }
}
