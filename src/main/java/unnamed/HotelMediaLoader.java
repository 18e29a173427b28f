/*
 * Loads one hotel's pictures and then its videos in the background through the HotelMediaManager,
 * merging them into one list. Every delivered list is cached in media, so a later start delivers
 * it at once instead of loading again. Factory, reachable through Companion, only wraps the
 * constructor.
 */
package unnamed;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.hoteldetail.media.HotelMediaManager;

import java.util.ArrayList;
import java.util.List;

/** Loads a hotel's pictures, then its videos, for the gallery and the image viewer. */
public class HotelMediaLoader extends AsyncTaskLoader<List<HotelMedia>> {

    public static final Factory Companion = new Factory();

    public final String hotelKey;
    public final HotelMediaManager mediaManager;
    public List<HotelMedia> media;

    public HotelMediaLoader(Context context, String hotelKey, HotelMediaManager mediaManager) {
        super(context);
        this.hotelKey = hotelKey;
        this.mediaManager = mediaManager;
    }

    @Override
    protected void onStartLoading() {
        // A list that was already delivered is reused, and a new fetch runs only while nothing is
        // cached.
        if (media != null) {
            deliverResult(media);
        } else {
            forceLoad();
        }
    }

    @Override
    public List<HotelMedia> loadInBackground() {
        List<HotelMedia> result = new ArrayList<>();
        try {
            result.addAll(mediaManager.fetchPictures(hotelKey));
            result.addAll(mediaManager.fetchVideos(hotelKey));
        } catch (HotelMediaManager.HotelMediaManagerException e) {
            // what was loaded until then is shown
        }
        return result;
    }

    @Override
    public void deliverResult(List<HotelMedia> data) {
        // The list is cached before it is passed on, so the next onStartLoading finds it.
        media = data;
        super.deliverResult(data);
    }

    public static class Factory {
        public HotelMediaLoader create(Context context, String hotelKey, HotelMediaManager mediaManager) {
            return new HotelMediaLoader(context, hotelKey, mediaManager);
        }
    }
}
