package com.garnolor.android.hoteldetail.media;

import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotelImagePositionMapper;
import unnamed.StringUtils;

/**
 * Helper-Klasse, welche den Datenzugriff fuer Hotel-Pictures und -Videos kapselt.
 * Pictures und Videos werden intern gecacht.
 */
public class HotelMediaManager {

    public final HotelMediaRemoteAccess remoteAccess;

    public final HotelImagePositionMapper hotelImagePositionMappingCallback;
    public MediaListener listener;

    /**
     * Single-entry caches: only the last loaded hotel is kept, and loading another key replaces
     * it.
     */
    public List<HotelMedia> cachedPictures;
    public List<HotelMedia> cachedVideos;

    public final Object picturesLock = new Object();

    public String lastPicturesKey;
    public final Object videosLock = new Object();

    public String lastVideosKey;

    public interface MediaListener {
        void onMediaLoaded(List<HotelMedia> pictures);
    }

    public HotelMediaManager(HotelMediaRemoteAccess hotelMediaRemoteAccess, HotelImagePositionMapper hotelModelCommandExecutor) {
        remoteAccess = hotelMediaRemoteAccess;
        hotelImagePositionMappingCallback = hotelModelCommandExecutor;
    }

    /**
     * setzt einen listener, der nach erfolgreichem Laden der Bilder per {@link #applyPictures(HotelDetailsModel)}
     * aufgerufen wird
     */
    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    /**
     * Laedt Pictures per SOAP-Call. Die Ergebnisse werden im {@link #cachedPictures} Cache zwischengespeichert.
     *
     * @param hotelKey
     *         unique id
     * @return
     *         liste an pictures zu diesem Hotel. Kann leer sein, aber nicht null.
     * @throws
     *         HotelMediaManagerException
     */
    public List<HotelMedia> fetchPictures(String hotelKey) throws HotelMediaManagerException {
        // A null or empty key returns an empty list without a remote call and leaves the cache
        // untouched.
        if (StringUtils.isEmpty(hotelKey)) {
            return new ArrayList<>();
        }
        List<HotelMedia> pictureList;
        // picturesLock guards cachedPictures and lastPicturesKey together. The remote call runs
        // inside it, so a second caller for the same hotel waits and then gets the cached list
        // instead of loading again.
        synchronized (picturesLock) {
            // use cache
            if (cachedPictures != null && hotelKey.equals(lastPicturesKey)) {
                // Callers always get a fresh copy, so changing the returned list never alters the
                // cache.
                return new ArrayList<>(cachedPictures);
            }
            // load pictures
            try {
                pictureList = remoteAccess.fetchPictures(hotelKey);
            } catch (HotelMediaRemoteAccess.HotelMediaRemoteException e) {
                // On a remote failure the cache keeps its previous hotel and key.
                throw new HotelMediaManagerException();
            }

            cachedPictures = pictureList;
            lastPicturesKey = hotelKey;
        }
        return new ArrayList<>(pictureList);
    }

    /**
     * Laedt Videos per SOAP-Call. Die Ergebnisse werden im {@link #cachedVideos} Cache zwischengespeichert.
     *
     * @param hotelKey
     *         unique id
     * @return
     *         liste an videos zu diesem Hotel. Kann leer sein, aber nicht null.
     * @throws
     *         HotelMediaManagerException
     */
    public List<HotelMedia> fetchVideos(String hotelKey) throws HotelMediaManagerException {
        if (StringUtils.isEmpty(hotelKey)) {
            return new ArrayList<>();
        }
        synchronized (videosLock) {
            // use cache
            if (cachedVideos != null && hotelKey.equals(lastVideosKey)) {
                return new ArrayList<>(cachedVideos);
            }
            // load videos
            try {
                List<HotelMedia> videos = remoteAccess.fetchVideos(hotelKey);
                List<HotelMedia> result = new ArrayList<>();

                if (videos != null) {
                    // new Video wrapper
                    for (HotelMedia video : videos) {
                        // Videos without a format, or without a URL to play, are dropped.
                        if (video.getFormat() == null || video.getUrlHD() == null && video.getUrlSD() == null) {
                            continue;
                        }
                        String videoUrl = video.getUrlHD() != null
                                ? video.getUrlHD()
                                : video.getUrlSD();

                        // hack, derive first-slide-picture from video Url.
                        String slide1PictureUrl = "";
                        if (videoUrl.contains("video.hotelbooking.example")) {
                            int indexOfVideos = videoUrl.indexOf("/videos/");
                            // If "/videos/" is absent or at index 0, no preview URL is derived,
                            // but the video is still kept.
                            if (indexOfVideos > 0) {
                                slide1PictureUrl = videoUrl.substring(0, indexOfVideos) + "/pictures/slide_1.jpg";
                            }
                        }

                        HotelMedia.Builder builder = new HotelMedia.Builder();
                        builder.setType(2);
                        builder.setUrl(slide1PictureUrl);
                        builder.setUrlHD(video.getUrlHD());
                        builder.setUrlSD(video.getUrlSD());
                        builder.setFormat(video.getFormat());
                        builder.setDuration(video.getDuration());
                        result.add(builder.build());
                    }
                }
                // Cache and key are written only after the remote call succeeded and the list is
                // complete.
                cachedVideos = result;
                lastVideosKey = hotelKey;
            } catch (HotelMediaRemoteAccess.HotelMediaRemoteException e) {
                throw new HotelMediaManagerException();
            }

        }
        return new ArrayList<>(cachedVideos);
    }

    /**
     * Laedt die Pictures des Hotels vom Webservice.
     * Das {@link HotelDetailsModel} wird bei Ergebnis-Verfuegbarkeit aktualisiert.
     *
     * @param hotelModel
     *         Zu aktualisierende Hoteldaten
     * @throws
     *         HotelMediaManagerException
     */
    public void applyPictures(HotelDetailsModel hotelModel) throws HotelMediaManagerException {
        String hotelKey = hotelModel.getHotelKey();
        if (StringUtils.isEmpty(hotelKey)) {
            return;
        }
        synchronized (picturesLock) {
            // use cache
            if (cachedPictures != null && hotelKey.equals(lastPicturesKey)) {
                hotelModel.setHotelPictures(new ArrayList<>(cachedPictures));
                // On a cache hit positions are mapped only if the model is not mapped yet; a fresh
                // load always maps.
                if (!hotelModel.isRoomImagesMapped()) {
                    hotelImagePositionMappingCallback.mapImagePositions(hotelModel);
                }
                return;
            }

            // load pictures
            List<HotelMedia> pictures;
            try {
                pictures = remoteAccess.fetchPictures(hotelKey);
                hotelModel.setHotelPictures(pictures);
                hotelImagePositionMappingCallback.mapImagePositions(hotelModel);

            } catch (HotelMediaRemoteAccess.HotelMediaRemoteException e) {
                throw new HotelMediaManagerException();
            }
            cachedPictures = pictures;
            lastPicturesKey = hotelKey;
            // The listener fires only after a fresh load, never on a cache hit. It runs while
            // picturesLock is held and gets its own copy.
            if (listener != null) {
                listener.onMediaLoaded(new ArrayList<>(pictures));
            }
        }
    }

    public static class HotelMediaManagerException extends Exception {
    }

}
