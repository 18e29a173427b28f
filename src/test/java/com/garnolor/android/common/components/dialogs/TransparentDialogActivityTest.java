package com.garnolor.android.common.components.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garnolor.android.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    @Test
    public void showsTheDialogItIsHandedAndFinishesWhenItIsDismissed() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder().setTitle("Notice").setMessage("Your booking is confirmed.");
        Intent intent = TransparentDialogActivity.createIntent(RuntimeEnvironment.getApplication(), builder, "notice");

        TransparentDialogActivity activity = Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        SimpleDialogFragment dialog = (SimpleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notice");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Your booking is confirmed.", ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
