/*
 * Robolectric tests that start the SDK's job services with hand-built JobParameters and check what
 * they leave behind. setUp seeds one geofence row, "hotel-1", through the resolver. The geofence
 * tests send a payload naming that row and read its detected count and last transition back
 * through the same resolver. The alarm test polls until the job reports finished, because that
 * work ends on an executor and not on the calling thread.
 */
package com.ad4screen.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.ad4screen.sdk.A4SService;
import com.ad4screen.sdk.plugins.model.Geofence;
import com.ad4screen.sdk.provider.A4SGeofenceResolver;

import java.lang.reflect.Constructor;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Accengage jobs run their work and finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class A4SJobsTest {

    private A4SGeofenceResolver rows;

    @Before
    public void setUp() {
        Robolectric.buildService(A4SService.class).create();
        rows = new A4SGeofenceResolver(RuntimeEnvironment.getApplication());
        // One geofence with client id "hotel-1" at 52.52, 13.40; every test reads this same row
        // back by that id.
        rows.updateGeofences(Collections.singletonList(new Geofence("hotel-1", 52.52, 13.40)));
    }

    @Test
    public void geofenceJobUpdatesTheRowsOnEnter() throws Exception {
        GeofenceMessageJobService service = Robolectric.buildService(GeofenceMessageJobService.class).create().get();
        // The triggering location lies 0.0001 degrees off the fence in both latitude and
        // longitude, so it is well inside a typical geofence radius.
        service.onStartJob(geofenceJob("{\"latitude\":52.5201,\"longitude\":13.4001}"));

        Geofence row = rows.getGeofenceByClientId("hotel-1");
        // A single enter transition raises the detected count from 0 to 1 and records "enter" as
        // the last transition.
        assertEquals(1, row.getDetectedCount());
        assertEquals("enter", row.getLastTransition());
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void geofenceJobFinishesWhenTheLocationCannotBeRead() throws Exception {
        GeofenceMessageJobService service = Robolectric.buildService(GeofenceMessageJobService.class).create().get();
        // The location text is not JSON; the job must still report finished and leave the row's
        // count at 0.
        service.onStartJob(geofenceJob("not json"));

        assertEquals(0, rows.getGeofenceByClientId("hotel-1").getDetectedCount());
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void alarmJobRunsOnTheExecutorAndFinishes() throws Exception {
        AlarmJobService service = Robolectric.buildService(AlarmJobService.class).create().get();
        // A true result means the work goes on after onStartJob returns, so finishing can only be
        // checked later.
        assertTrue(service.onStartJob(jobParameters(new Bundle())));
        // Polls at most 100 times at 20 ms, about 2 s in all, and stops as soon as the job reports
        // finished.
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    private static JobParameters geofenceJob(String triggeringLocation) throws Exception {
        Bundle payload = new Bundle();
        payload.putStringArray("ids", new String[]{"hotel-1"});
        payload.putInt("transition", Geofence.GEOFENCE_TRANSITION_ENTER);
        payload.putString("triggeringLocation", triggeringLocation);
        Bundle extras = new Bundle();
        // The payload is nested under this extra key in the bundle that jobParameters hands to the
        // constructor's Bundle parameter.
        extras.putBundle("com.ad4screen.sdk.extra.GEOFENCE_PAYLOAD", payload);
        return jobParameters(extras);
    }

    /** JobParameters has no public constructor: the widest one, with the transient extras and empty values. */
    private static JobParameters jobParameters(Bundle transientExtras) throws Exception {
        // Keeps the constructor with the most parameters; because the comparison is a strict
        // greater-than, the first one met wins a tie.
        Constructor<?> widest = null;
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || constructor.getParameterCount() > widest.getParameterCount()) {
                widest = constructor;
            }
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Values are chosen by parameter type: every Bundle parameter gets the same extras,
            // PersistableBundle an empty one, int 0, boolean false, long 0L, and any other type
            // null.
            values[i] = types[i] == Bundle.class ? transientExtras
                    : types[i] == PersistableBundle.class ? new PersistableBundle()
                    : types[i] == int.class ? 0 : types[i] == boolean.class ? false : types[i] == long.class ? 0L : null;
        }
        // The chosen constructor is not public, so it must be made accessible before newInstance
        // can call it.
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(values);
    }
}
