/*
 * Wraps the SOAP calls that fetch one hotel's pictures and videos and turns each response into a
 * list of HotelMedia values. fetchPictures builds its request through HotelMediaHelper and sends
 * it with the WebserviceOperationLandscape. It then reads only the first picture set of the
 * response and passes it through splitPicturesBySize, so large pictures come before small ones.
 * fetchVideos sends a videos request keyed by the hotel and maps each video one to one. Both
 * methods turn an HRSException into HotelMediaRemoteException, and otherwise return a new list
 * that is empty when the response is null.
 */
package com.garnolor.android.hoteldetail.media;

import android.content.Context;

import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPicture;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictures;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelVideo;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelPicturesRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelVideosRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelPicturesResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelVideosResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.WebserviceOperationLandscape;
import unnamed.PictureGroups;
import unnamed.StringUtils;
import unnamed.HotelMediaHelper;

/**
 * Helper-Klasse, welche den SOAP-Zugriff kapselt.
 */
public class HotelMediaRemoteAccess {

    public final Context appContext;
    public final WebserviceOperationLandscape requestSender;

    public HotelMediaRemoteAccess(Context context, WebserviceOperationLandscape webserviceOperationLandscape) {
        // The application context is kept rather than the one passed in, so that holding this
        // object does not keep a caller such as an activity alive.
        appContext = context.getApplicationContext();
        requestSender = webserviceOperationLandscape;
    }

    /**
     * Zum Hotel werden alle hinterlegten pictures geladen. Diese werden nach ihrer Groesse geordnet, grosse zuerst.
     *
     * @param hotelKey
     *         unique id
     * @return
     *         liste an Pictures zum Hotel. Kann leer sein, aber nicht null.
     * @throws HotelMediaRemoteException
     */
    public List<HotelMedia> fetchPictures(String hotelKey) throws HotelMediaRemoteException {
        List<HotelMedia> pictureList = new ArrayList<>();
        HRSHotelPicturesRequest picturesRequest = HotelMediaHelper.createPicturesRequest(appContext, hotelKey);
        try {
            // Only HRSException is converted below; any other exception thrown by execute or by
            // this cast passes through unchanged.
            HRSHotelPicturesResponse picturesResponse = (HRSHotelPicturesResponse) requestSender.execute(picturesRequest);
            // A null response or an empty picture-set list leaves pictureList empty. When the
            // response has several sets, only the one at index 0 is read.
            if (picturesResponse != null && picturesResponse.getHotelPictures().size() > 0) {
                HRSHotelPictures pictures = picturesResponse.getHotelPictures().get(0);
                PictureGroups map = splitPicturesBySize(pictures.getPictures());
                ArrayList<HRSHotelPicture> allPictures = new ArrayList<>();
                // Both getters are null-checked because splitPicturesBySize returns a
                // PictureGroups whose groups it never set when the input list is null.
                if (map.getLargePictures() != null) {
                    allPictures.addAll(map.getLargePictures());
                }
                if (map.getSmallPictures() != null) {
                    allPictures.addAll(map.getSmallPictures());
                }
                // Every picture that reaches this loop has a non-null width and height, because
                // splitPicturesBySize skipped the others.
                for (HRSHotelPicture hrsHotelPicture : allPictures) {
                    HotelMedia.Builder builder = new HotelMedia.Builder();
                    builder.setId(hrsHotelPicture.getPictureId());
                    // Type 1 marks a picture and type 2 a video; ImageViewerActivity tests these
                    // values to add a play icon and a tap handler to videos.
                    builder.setType(1);
                    builder.setUrl(hrsHotelPicture.getUrl());
                    builder.setLocation(hrsHotelPicture.getLocation());
                    builder.setWidth(StringUtils.defaultIfNull(hrsHotelPicture.getWidth(), -1));
                    builder.setHeight(StringUtils.defaultIfNull(hrsHotelPicture.getHeight(), -1));
                    pictureList.add(builder.build());
                }
            }
        } catch (HRSException e) {
            throw new HotelMediaRemoteException();
        }
        return pictureList;
    }

    /**
     * Zum Hotel werden alle hinterlegten Videos ermittelt.
     *
     * @param hotelKey
     *         unique id
     * @return
     *         Liste an Videos dieses Hotels. Kann leer sein, aber nicht null.
     * @throws HotelMediaRemoteException
     */
    public List<HotelMedia> fetchVideos(String hotelKey) throws HotelMediaRemoteException {
        List<HotelMedia> result = new ArrayList<>();
        HRSHotelVideosRequest videosRequest = new HRSHotelVideosRequest();
        videosRequest.setHotelKey(hotelKey);
        try {
            HRSHotelVideosResponse videosResponse = (HRSHotelVideosResponse) requestSender.execute(videosRequest);
            // Each video becomes one HotelMedia of type 2 without a picture URL. HotelMediaManager
            // later drops those that lack a format or both URLs, and derives the preview URL.
            if (videosResponse != null) {
                List<HRSHotelVideo> videos = videosResponse.getVideos();
                for (HRSHotelVideo video : videos) {
                    HotelMedia.Builder builder = new HotelMedia.Builder();
                    builder.setType(2);
                    // A missing duration becomes 0.
                    builder.setDuration(StringUtils.defaultIfNull(video.getDurationMillis(), 0L));
                    builder.setUrlHD(video.getHighDefinitionURL());
                    builder.setUrlSD(video.getLowDefinitionURL());
                    builder.setFormat(video.getVideoType());
                    result.add(builder.build());
                }
            }
        } catch (HRSException e) {
            throw new HotelMediaRemoteException();
        }
        return result;
    }

    /**
     * Sorts pictures into two groups. A picture counts as large when either side is at least 900,
     * and small only when both sides are below 900: 1200x800 is large, 899x899 is small. Pictures
     * with a null width or height go into neither group, and input order is kept within each
     * group.
     */
    public final PictureGroups splitPicturesBySize(List<HRSHotelPicture> allPictures) {
        PictureGroups result = new PictureGroups();
        if (allPictures == null) {
            return result;
        }
        ArrayList<HRSHotelPicture> smallPictures = new ArrayList<>();
        ArrayList<HRSHotelPicture> landscapePictures = new ArrayList<>();
        for (HRSHotelPicture picture : allPictures) {
            Integer width = picture.getWidth();
            Integer height = picture.getHeight();
            if (width == null || height == null) {
                // this picture is useless
                continue;
            }

            if (height < 900 && width < 900) {
                smallPictures.add(picture);
            } else {
                landscapePictures.add(picture);
            }
        }
        result.setLargePictures(landscapePictures);
        result.setSmallPictures(smallPictures);
        return result;
    }

    /**
     * Carries no message or cause; callers only learn that the call failed.
     */
    public static class HotelMediaRemoteException extends Exception {
    }

}
