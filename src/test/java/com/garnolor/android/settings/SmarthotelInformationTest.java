package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.smarthotel.SmarthotelInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;

/** A65: the smart-hotel information shows its steps, the next steps once a smart hotel is booked. */
@RunWith(RobolectricTestRunner.class)
public class SmarthotelInformationTest {

    private SmarthotelInformationActivity open(boolean booked) {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        Intent intent = new SmarthotelInformationActivity.InformationIntentBuilder(booked).build(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SmarthotelInformationActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFourStepsBeforeBooking() {
        SmarthotelInformationActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.smarthotel_information_second_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.smarthotel_information_how_to_title),
                ((TextView) activity.findViewById(R.id.smarthotel_information_second_title)).getText().toString());
    }

    @Test
    public void showsTheNextStepsWhenBooked() {
        SmarthotelInformationActivity activity = open(true);
        RecyclerView list = activity.findViewById(R.id.smarthotel_information_second_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.smarthotel_information_booked_benefits_title),
                ((TextView) activity.findViewById(R.id.smarthotel_information_first_title)).getText().toString());
    }
}
