/*
 * Turns a geofence event, delivered in a job's transient extras, into stored geofence detections.
 * onStartJob gets the A4S context and the payload bundle, rebuilds an android Location from the
 * JSON string under triggeringLocation, and passes it with the bundle to handleGeofences. It then
 * records the location, hands the extras to the geofence messenger and finishes the job without
 * reschedule. handleGeofences marks each known triggered geofence as detected, bulk-updates them,
 * and on an exit that includes the LIMIT id asks for the nearest geofences to be recomputed. The
 * context field set in onStartJob must be non-null before handleGeofences runs.
 */
package com.ad4screen.sdk.jobs;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.ad4screen.sdk.A4SService;
import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.plugins.model.Geofence;
import com.ad4screen.sdk.provider.A4SGeofenceResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LastLocationStore;
import unnamed.DateProvider;
import unnamed.GeofenceUtils;

/**
 * Job to handle GeofenceMessage.
 *
 */
@TargetApi(Build.VERSION_CODES.O)
public class GeofenceMessageJobService extends JobService
{
    /**
     * Log tag
     */
    public final static String logTag = "GeofenceMessageJobService";

    /**
     * A4S context
     */
    public A4SService.A4SContext context;

    /**
     * Transient extras of the job
     */
    public Bundle transientExtras;

    /**
     * Perform the needed processing based on geofence ids and transition type
     *
     * @param bundle geofence bundle
     * @param location Location triggering geofence event
     */
    public final void handleGeofences(final Bundle bundle, final Location location)
    {
        // A missing transition key reads as 0, because Bundle.getInt returns 0 for an absent key.
        final String[] geofenceIds = bundle.getStringArray("ids");
        final int geofenceTransition = bundle.getInt("transition");

        // Update detection data of the triggered geofences
        if(geofenceIds != null)
        {
            // The timestamp is taken once before the loop, so every geofence updated in this call
            // gets the same detected time.
            final Date now = DateProvider.getInstance().getCurrentDate();
            final List<Geofence> geofencesToUpdate = new ArrayList<Geofence>(geofenceIds.length);
            A4SGeofenceResolver geofenceResolver = new A4SGeofenceResolver(context.getContext());

            List<String> ids = Arrays.asList(geofenceIds);

            for(String id : ids)
            {
                // LIMIT gets no lookup or update here; it is only checked after the loop.
                if(id.equals("LIMIT")) continue;

                Log.debug(logTag + "|handleGeofences id=" +  id);
                // Lookup is by client id. An id not yet in the database is only logged and
                // skipped, so an event can update fewer rows than it names.
                Geofence geofence = geofenceResolver.getGeofenceByClientId(id);
                if(geofence == null)
                {
                    Log.info(logTag + "|handleGeofences geofence(" + id + ") is not yet in DB, ignore it");
                    continue;
                }
                else
                {
                    // The distance is stored with the device coordinates on the record.
                    double distance = GeofenceUtils.getDistance(location, geofence);
                    Log.debug(logTag + "|handleGeofences geofence(" + id + ") distance: " + String.format("%.02f", distance) +
                                ", lat: " + location.getLatitude() + ", long: " + location.getLongitude());

                    // Each trigger adds one to the count; for example, a geofence detected 2 times
                    // before is stored with 3.
                    geofence.setDetectedCount(geofence.getDetectedCount() + 1);
                    geofence.setDeviceLatitude(location.getLatitude());
                    geofence.setDeviceLongitude(location.getLongitude());
                    geofence.setDistance(distance);
                    geofence.setDetectedTime(now);
                    // Store the transition type
                    if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
                        geofence.setLastTransition("enter");
                    else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)
                        geofence.setLastTransition("exit");

                    geofencesToUpdate.add(geofence);
                }
            }

            // Bulk update records in Geofence table
            geofenceResolver.updateGeofences(geofencesToUpdate);

            // The count leaves out LIMIT and unknown ids; for example, ids [a, LIMIT, b] with b
            // not in the database logs 1.
            Log.debug(logTag + "|handleGeofences updated geofences: " + geofencesToUpdate.size());

            // If Exiting a set of geofences and LIMIT geofence is in it, it means that we need to recalculate nearest geofence
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT && ids.contains("LIMIT"))
            {
                // Only an exit that carries LIMIT leads here; an enter with LIMIT, or an exit
                // without it, does not recompute.
                Log.info(logTag + "|LIMIT geofence has been reached, recalculate nearest geofences");
                // Recalculate closest geofences
                context.getGeofenceManager().updateNearestGeofences(true, false);
            }

        }
    }

    /**
     * Returns false only when the context is missing. Every other branch calls jobFinished itself
     * and then returns true, so the system treats the job as running until that call.
     */
    @Override
    public boolean onStartJob(JobParameters params)
    {
        Log.debug(logTag + "|started");

        // Retrieve A4S context
        context = A4SService.getA4SContext();
        // Without the context, no resolver or manager used below can be reached, so the job ends
        // with no reschedule.
        if (context == null)
        {
            Log.warn(logTag + "|A4SContext is null. Cancelling job");

            jobFinished(params, false);
            return false;
        }

        // The extras are kept in a field so that the messenger call below receives the whole set,
        // not just the payload bundle.
        transientExtras = params.getTransientExtras();

        // Get the geofence bundle
        final Bundle geofenceBundle = transientExtras.getBundle("com.ad4screen.sdk.extra.GEOFENCE_PAYLOAD");

        // Evaluating geofence bundle
        if (geofenceBundle == null || !geofenceBundle.containsKey("triggeringLocation"))
        {
            // A payload without triggeringLocation is handled the same as a missing payload,
            // because handleGeofences needs a location to compute distances.
            Log.warn(logTag + "|Geofence bundle is null. Cannot process geofence message");

            Log.debug(logTag + "|finishing");
            jobFinished(params, false);

        }

        if ((geofenceBundle != null) && geofenceBundle.containsKey("triggeringLocation"))
        {
            try
            {
                final JSONObject location = new JSONObject(geofenceBundle.getString("triggeringLocation"));

                // The provider starts as fused and is replaced when the JSON has a non-null
                // provider. Each field below is set only when it is present and non-null, so
                // missing fields keep the Location defaults.
                final android.location.Location loc = new android.location.Location("fused");
                if (!location.isNull("provider"))
                    loc.setProvider(location.getString("provider"));

                if (!location.isNull("latitude"))
                    loc.setLatitude(location.getDouble("latitude"));

                if (!location.isNull("longitude"))
                    loc.setLongitude(location.getDouble("longitude"));

                if (!location.isNull("altitude"))
                    loc.setAltitude(location.getDouble("altitude"));

                if (!location.isNull("accuracy"))
                    loc.setAccuracy((float) location.getDouble("accuracy"));

                if (!location.isNull("bearing"))
                    loc.setBearing((float) location.getDouble("bearing"));

                if (!location.isNull("speed"))
                    loc.setSpeed((float) location.getDouble("speed"));

                if (!location.isNull("time"))
                    loc.setTime(location.getLong("time"));

                // Order of steps: store the last location, update the geofences, record the
                // location, send the message, and only then finish the job.
                LastLocationStore.getInstance(context.getContext()).setLastLocation(loc);

                handleGeofences(geofenceBundle, loc);

                context.getLocationRecorder().record(loc);

                context.getGeofenceMessenger().sendGeofenceMessage(transientExtras);

                Log.debug(logTag + "|finishing");
                jobFinished(params, false);
            }
            catch (JSONException e)
            {
                // A malformed location string skips the geofence update and the message, but still
                // ends the job without reschedule.
                Log.error(logTag + "|Error while parsing triggeringLocation information, aborting...");
                jobFinished(params, false);

            }
        }

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        Log.debug(logTag + "|stopped");

        // Ask for a job reschedule
        return true;
    }
}
