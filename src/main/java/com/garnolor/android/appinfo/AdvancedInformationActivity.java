/*
 * A tap on the info image shows a fixed text in a short toast, and a long press opens
 * AdvancedDealsOfferActivity.
 */
package com.garnolor.android.appinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;

public class AdvancedInformationActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_image_wrapper);

        View info = findViewById(R.id.info_default_image);
        info.setOnClickListener(
            v -> Toast.makeText(
                this,
                "abc0101_bcd0202_cde0303_def0404_efg0505_fgh0606_ghi0707_hij0808_ijk0909_jkl1010_klm1111_lmn1212",
                Toast.LENGTH_SHORT
            ).show()
        );
        info.setOnLongClickListener(
            v -> {
                // Returning true consumes the long press, so the tap toast is not also shown when
                // the finger lifts.
                startActivity(new Intent(this, AdvancedDealsOfferActivity.class));
                return true;
            }
        );
    }
}
