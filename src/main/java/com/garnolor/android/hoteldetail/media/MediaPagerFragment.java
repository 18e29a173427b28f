/*
 * Shows high- and low-resolution hotel pictures in a ViewPager with a depth page transformer and
 * an underline indicator. The pictures come from a holder in the fragment arguments. Without one,
 * they are taken from the HotelPictureWorkerFragment found by its tag in the activity's fragment
 * manager. Either list can then be null if no worker or holder exists yet.
 */
package com.garnolor.android.hoteldetail.media;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPicture;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

import unnamed.BundleUtils;
import unnamed.DepthPageTransformer;
import unnamed.MediaPagerAdapter;
import unnamed.MediaPictureHolder;

public class MediaPagerFragment extends Fragment {

    /**
     * Keeps up to four pages on each side of the current page alive.
     */
    private static final int PAGER_OFF_SCREEN_LIMIT = 4;

    public static final String TAG = MediaPagerFragment.class.getSimpleName();

    private ViewPager mediaPager;
    private MediaPictureHolder mediaPictures;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no holder is stored under the key, mediaPictures stays null and onViewCreated
            // uses the worker fragment.
            mediaPictures = BundleUtils.fromBundle(getArguments(), MediaPictureHolder.class, "media_pictures");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_media_pager, null);
        mediaPager = (ViewPager) layout.findViewById(R.id.view_pager);
        mediaPager.setOffscreenPageLimit(PAGER_OFF_SCREEN_LIMIT);
        return layout;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ArrayList<HRSHotelPicture> highResImages;
        final ArrayList<HRSHotelPicture> lowResImages;

        // The fallback reads from the worker each time the view is created, so it picks up the
        // latest applied response.
        if (mediaPictures != null) {
            highResImages = mediaPictures.getHighResPictures();
            lowResImages = mediaPictures.getLowResPictures();
        } else {
            highResImages = getHighResPictures();
            lowResImages = getLowResPictures();
        }

        // Both lists go to the adapter as they are, null included.
        final MediaPagerAdapter adapter = new MediaPagerAdapter(getActivity(), highResImages, lowResImages);
        mediaPager.setAdapter(adapter);

        // false keeps the normal drawing order of pages.
        mediaPager.setPageTransformer(false, new DepthPageTransformer());
        final UnderlinePageIndicator indicator = (UnderlinePageIndicator) view.findViewById(R.id.array_dots);
        // With fading off, the underline stays visible.
        indicator.setFades(false);
        indicator.setViewPager(mediaPager);
    }

    private ArrayList<HRSHotelPicture> getHighResPictures() {
        final ArrayList<HRSHotelPicture> picturesHighRes;

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final HotelPictureWorkerFragment workerFragment = (HotelPictureWorkerFragment) fragmentManager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
        // Returns null both when no worker exists and when the worker has not applied a response
        // yet.
        if (workerFragment != null && workerFragment.getMediaPictureHolder() != null) {
            picturesHighRes = workerFragment.getMediaPictureHolder().getHighResPictures();
        } else {
            picturesHighRes = null;
        }
        return picturesHighRes;
    }

    private ArrayList<HRSHotelPicture> getLowResPictures() {
        final ArrayList<HRSHotelPicture> picturesLowRes;

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final HotelPictureWorkerFragment workerFragment = (HotelPictureWorkerFragment) fragmentManager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
        if (workerFragment != null && workerFragment.getMediaPictureHolder() != null) {
            picturesLowRes = workerFragment.getMediaPictureHolder().getLowResPictures();
        } else {
            picturesLowRes = null;
        }
        return picturesLowRes;
    }

}
