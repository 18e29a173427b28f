/*
 * Loads hotel pictures through the inherited webservice request queue and sorts the first picture
 * set of a response into low- and high-resolution lists. It stores the lists in a
 * MediaPictureHolder, passes the holder to an optional callback, and keeps it for later readers
 * through getMediaPictureHolder. When a preload was asked for, Wi-Fi was seen and DisplayUtils
 * allows it, it then starts preloading the pictures on a background executor. A connectivity
 * receiver is registered in onCreate and unregistered in onDestroy. determineConnectivityChange
 * keeps the isWifi flag current and cancels preloading when off Wi-Fi.
 */
package com.garnolor.android.hoteldetail.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPicture;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPicturesResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import unnamed.BackgroundExecutors;
import unnamed.ConnectivityReceiver;
import unnamed.DisplayUtils;
import unnamed.MediaPictureHolder;
import unnamed.PreloadTask;

public class HotelPictureWorkerFragment extends WebserviceWorkerFragment {

    /**
     * Only one callback is held at a time; it is called with the new holder each time a picture
     * response is applied.
     */
    public interface MediaPictureCallback {
        public void onMediaPicture(MediaPictureHolder mediaPictures);
    }

    ;

    /**
     * Set true when a preload is started and false by cancelPreloading; it is public so other
     * classes can read it.
     */
    public boolean picturePreloadingActive = false;
    private MediaPictureCallback onMediaPictureCallback;

    private ConnectivityManager connManager;
    /**
     * False until determineConnectivityChange finds a connected Wi-Fi network, and preloading
     * starts only while it is true.
     */
    private boolean isWifi;

    private BroadcastReceiver connectivityBroadcastReceiver = new ConnectivityReceiver(this);

    /**
     * Size threshold: a picture is high resolution when its height or its width is at least 900.
     */
    private static final int IMAGE_HIGH_RESOLUTION_MIN_SIZE = 900;

    private MediaPictureHolder mediaPictures;

    private ArrayList<HRSHotelPicture> lowResHotelPictures;
    private ArrayList<HRSHotelPicture> highResHotelPictures;

    /**
     * Set by the addRequest overloads before queuing, so it holds the flag of the most recently
     * added request, not of the request whose response arrives.
     */
    private boolean isPreload;

    public static final String TAG = HotelPictureWorkerFragment.class.getSimpleName();
    public static final String TAG_WORKER_FRAGMENT = HotelPictureWorkerFragment.class.getSimpleName();

    /**
     * Cancelled with interruption by cancelPreloading; this class only reads it.
     */
    public Future<File> currentPreloadRequest;


    /*
     * On create.
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        //connectivity filter
        IntentFilter networkStateFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, and onDestroy unregisters it from that same
        // context; the receiver is given this fragment.
        getActivity().getApplicationContext().registerReceiver(connectivityBroadcastReceiver, networkStateFilter);
    }

    /**
     * Sets the callback that receives the sorted media pictures.
     *
     * @param onMediaPictureCallback The {@link MediaPictureCallback} to set.
     */
    public void setOnMediaPictureCallback(final MediaPictureCallback onMediaPictureCallback) {
        this.onMediaPictureCallback = onMediaPictureCallback;
    }

    /*
     * On start.
     * @see androidx.fragment.app.Fragment#onStart()
     */
    @Override
    public void onStart() {

        super.onStart();
    }


    /*
     * Updates the wifi state and cancels preloading when not on wifi.
     */
    public final void determineConnectivityChange() {
        // Reset first, so every path that does not find a connected Wi-Fi network leaves it false.
        isWifi = false;
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected here.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                cancelPreloading();
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                this.isWifi = true;
            }
        } else {
            cancelPreloading();
        }
    }

    /*
     * on response received.
     * @see com.garnolor.android.common.app.WebserviceWorkerFragment#onResponseReceived(long, com.garnolor.android.common.app.WebserviceWorkerFragment.WebserviceResult)
     */
    @Override
    protected void onResponseReceived(final long ticket,
                                      final WebserviceWorkerFragment.WebserviceResult webserviceResult) {

        // Responses of other types, a null or empty hotel list, and a null picture list are all
        // ignored, leaving the previous holder in place.
        if (webserviceResult.getResponse() instanceof HRSHotelPicturesResponse) {
            final HRSHotelPicturesResponse hrsHotelPicturesResponse = (HRSHotelPicturesResponse) webserviceResult.getResponse();
            if (hrsHotelPicturesResponse.hotelPictures != null && hrsHotelPicturesResponse.hotelPictures.size() > 0) {

                // Only the first entry's pictures are used; any later entries are dropped.
                final ArrayList<HRSHotelPicture> pictures = hrsHotelPicturesResponse.hotelPictures.get(0).pictures;
                if (pictures != null) {
                    applyReponse(pictures);
                }
            }
        }
    }

    /*
     * On stop.
     * @see androidx.fragment.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /*
     * on destroy.
     * @see androidx.fragment.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // Must pair with the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().getApplicationContext().unregisterReceiver(connectivityBroadcastReceiver);

        cancelPreloading();

    }


    /*
     * On recetive result.
     * @see com.garnolor.android.common.app.WebserviceWorkerFragment#onReceiveResult(int, android.os.Bundle)
     */
    @Override
    public void onReceiveResult(final int resultCode, final Bundle data) {
        super.onReceiveResult(resultCode, data);
    }

    /**
     * Add request.
     *
     * @return The new ticket
     */
    public long addRequest(final HRSRequest webserviceRequest, final boolean isPreload) {

        // The flag is stored before the request is queued so the response handler can read it.
        setIsPreload(isPreload);
        return addRequest(webserviceRequest, (WebserviceWorkerFragment.RequestCacheKeySupport) null);
    }

    /**
     * Add request.
     *
     * @return The new ticket.
     */
    public long addRequest(final HRSRequest webserviceRequest,
                           final WebserviceWorkerFragment.RequestCacheKeySupport requestCacheKeySupport,
                           final boolean isPreload) {

        setIsPreload(isPreload);
        return addRequest(webserviceRequest, requestCacheKeySupport);
    }


    private void setIsPreload(final boolean isPreload) {
        this.isPreload = isPreload;
    }

    /**
     * Splits the pictures into high and low resolution lists and publishes them.
     */
    private void applyReponse(final ArrayList<HRSHotelPicture> pictures) {

        ArrayList<HRSHotelPicture> lowRes;


        if (pictures != null) {

            lowRes = new ArrayList<>();
            ArrayList<HRSHotelPicture> highRes = new ArrayList<>();
            HRSHotelPicture currentHotelPicture;

            // Pictures lacking either dimension land in neither list, so the two lists together
            // can be shorter than the input.
            for (int i = 0, max = pictures.size(); i < max; i++) {

                currentHotelPicture = pictures.get(i);

                // Only pictures with known dimensions are used
                if (currentHotelPicture.height != null && currentHotelPicture.width != null) {
                    // Pictures below the min size in both dimensions count as low res
                    if (currentHotelPicture.height < IMAGE_HIGH_RESOLUTION_MIN_SIZE && currentHotelPicture.width < IMAGE_HIGH_RESOLUTION_MIN_SIZE) {
                        // For example 800x600 goes here, while 1200x600 or 900x500 go to highRes
                        // because one side reaches 900.
                        lowRes.add(currentHotelPicture);
                    } else {
                        highRes.add(currentHotelPicture);
                    }
                }
            }

            // Both fields are replaced with new lists, so each applied response overwrites the
            // previous result.
            setHighResHotelPictures(highRes);
            setLowResHotelPictures(lowRes);

            // A new holder is built per response; before the first applied response
            // getMediaPictureHolder returns null.
            mediaPictures = new MediaPictureHolder();
            mediaPictures.setHighResPictures(highResHotelPictures);
            mediaPictures.setLowResPictures(lowResHotelPictures);

            // Notify the callback with the latest data
            if (onMediaPictureCallback != null) {
                onMediaPictureCallback.onMediaPicture(mediaPictures);
            }

            // isWifi reflects the last determineConnectivityChange call, and isPreload reflects
            // the last addRequest call.
            if (isPreload && isWifi && DisplayUtils.isPreloadAllowed()) {
                startPreloading();
            }
        }
    }

    private void startPreloading() {

        ArrayList<HRSHotelPicture> positiveSnBHotelPictures = new ArrayList<>();
        // High-resolution pictures come first in the combined list, followed by the low-resolution
        // ones.
        positiveSnBHotelPictures.addAll(highResHotelPictures);
        positiveSnBHotelPictures.addAll(lowResHotelPictures);

        // The flag is set before the task is submitted.
        picturePreloadingActive = true;
        preloadHotelPicturesAsync(positiveSnBHotelPictures);
    }

    /**
     * Cancel preloading.
     */
    public void cancelPreloading() {

        // Cleared even when no Future is held.
        picturePreloadingActive = false;

        if (currentPreloadRequest != null) {
            // cancel(true) interrupts the task if it is running and has no effect if it has
            // already finished.
            currentPreloadRequest.cancel(true);
        }
    }

    /**
     * Preloads the given hotel pictures on a background executor.
     */
    private void preloadHotelPicturesAsync(ArrayList<HRSHotelPicture> hotelPictures) {

        // Returns at once; the task runs on the shared executor and gets both this fragment and
        // the combined list.
        BackgroundExecutors.getInstance().getExecutor().execute(new PreloadTask(this, hotelPictures));
    }


    public MediaPictureHolder getMediaPictureHolder() {

        return mediaPictures;
    }


    /**
     * @param positiveSnBHotelPictures the positiveSnBHotelPictures to set
     */
    private void setHighResHotelPictures(ArrayList<HRSHotelPicture> positiveSnBHotelPictures) {
        this.highResHotelPictures = positiveSnBHotelPictures;
    }


    /**
     * @param lowResHotelPictures the lowResHotelPictures to set
     */
    private void setLowResHotelPictures(ArrayList<HRSHotelPicture> lowResHotelPictures) {
        this.lowResHotelPictures = lowResHotelPictures;
    }
}
