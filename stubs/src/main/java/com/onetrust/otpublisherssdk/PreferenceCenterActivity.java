package com.onetrust.otpublisherssdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Stand-in for the OneTrust consent SDK's preference centre (not served): one box per consent group that the app
 * reads; "Confirm my choices" keeps them where OTPublishersSDK reads them (1 given, 0 refused), tells the app of
 * each changed group by a broadcast whose action is the group id, and closes with RESULT_OK.
 */
public class PreferenceCenterActivity extends Activity {

    private static final String[] GROUPS = {"C0001", "C0002", "C0003", "C0004"};
    private static final String[] TITLES = {"Performance cookies", "Functional cookies", "Targeting cookies", "Social media cookies"};
    private final CheckBox[] boxes = new CheckBox[GROUPS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences consents = OTPublishersSDK.consents(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < GROUPS.length; i++) {
            boxes[i] = new CheckBox(this);
            boxes[i].setText(TITLES[i]);
            boxes[i].setChecked(consents.getInt(GROUPS[i], -1) == 1);
            layout.addView(boxes[i]);
        }
        Button confirm = new Button(this);
        confirm.setText("Confirm my choices");
        confirm.setOnClickListener(view -> confirm(consents));
        layout.addView(confirm);
        setContentView(layout);
    }

    private void confirm(SharedPreferences consents) {
        for (int i = 0; i < GROUPS.length; i++) {
            int status = boxes[i].isChecked() ? 1 : 0;
            if (consents.getInt(GROUPS[i], -1) != status) {
                consents.edit().putInt(GROUPS[i], status).commit();
                sendBroadcast(new Intent(GROUPS[i]).setPackage(getPackageName()));
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
