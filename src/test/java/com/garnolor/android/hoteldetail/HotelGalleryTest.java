package com.garnolor.android.hoteldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.hoteldetail.media.ImageViewerActivity;
import com.garnolor.android.hoteldetail.media.MediaGalleryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;

/** A24: the gallery shows the web service's pictures of a hotel and the viewer pages through them. */
@RunWith(RobolectricTestRunner.class)
public class HotelGalleryTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    /** Runs the main looper until the condition holds (the loaders work in the background). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void galleryShowsTheHotelsPictures() throws Exception {
        Intent intent = new MediaGalleryActivity.IntentBuilder().setHotelKey("1001").createIntent(RuntimeEnvironment.getApplication());
        MediaGalleryActivity activity = Robolectric.buildActivity(MediaGalleryActivity.class, intent).setup().get();

        waitFor(() -> activity.mediaAdapter.getItemCount() > 0);
        assertEquals(1, activity.mediaAdapter.getItemCount());
        assertEquals("http://127.0.0.1/pictures/1001.jpg", activity.mediaAdapter.media.get(0).getUrl());
    }

    @Test
    public void viewerPagesThroughThePictures() throws Exception {
        Intent intent = new ImageViewerActivity.IntentBuilder().setHotelKey("1001").setPosition(0).createIntent(RuntimeEnvironment.getApplication());
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

        waitFor(() -> activity.imagePager.getAdapter() != null);
        ViewPager pager = activity.imagePager;
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
