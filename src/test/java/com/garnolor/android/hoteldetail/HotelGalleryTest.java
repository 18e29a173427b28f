package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.hoteldetail.media.ImageViewerActivity;
import com.garnolor.android.hoteldetail.media.MediaGalleryActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/** The hotel details show the hotel's picture, a tap on it opens the gallery of the web service's pictures of that hotel, and the viewer shows them, paging through them. */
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

    @After
    public void endTheLoads() {
        // the details' background loads end with their test, before its app is torn down
        FromLauncher.endLoads();
    }

    @Before
    public void setUp() {
        FromLauncher.startApp();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    /** The details show the hotel's picture; a tap on it opens the gallery of that hotel's pictures. */
    private MediaGalleryActivity openGallery(String hotelName, String hotelKey) throws Exception {
        HotelDetailsActivity details = HotelDetailsTest.openFromResultList(hotelName,
                new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        waitFor(() -> details.findViewById(R.id.picture_1) != null
                && ((ImageView) details.findViewById(R.id.picture_1)).getDrawable() instanceof BitmapDrawable);
        assertTrue(details.findViewById(R.id.picture_1).getHeight() > 0);
        HotelDetailsTest.tap(details.findViewById(R.id.picture_1));

        MediaGalleryActivity gallery = HotelDetailsTest.next(details, MediaGalleryActivity.class);
        waitFor(() -> gallery.mediaAdapter.getItemCount() > 0 && gallery.mediaRecycler.getChildCount() > 0);
        assertEquals(1, gallery.mediaAdapter.getItemCount());
        assertEquals(server.getEndpoint().replace(SoapServer.PATH, SoapServer.PICTURES) + "/" + hotelKey + ".jpg", gallery.mediaAdapter.media.get(0).getUrl());
        return gallery;
    }

    @Test
    public void galleryShowsTheHotelsPicturesAndTheViewerPagesThroughThem() throws Exception {
        openGallery("Rheinblick Suites", "1002");
        MediaGalleryActivity gallery = openGallery("Hotel Am Dom", "1001");
        HotelDetailsTest.tap(gallery.mediaRecycler.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the viewer starts 150 ms later

        ImageViewerActivity viewer = HotelDetailsTest.next(gallery, ImageViewerActivity.class);
        waitFor(() -> viewer.imagePager.getAdapter() != null);
        ViewPager pager = viewer.imagePager;
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // the picture loaded from the stand-in, its plain placeholder image of one colour
        ImageView image = pager.findViewWithTag("heroView0");
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x8F) < 8 && Math.abs(Color.green(pixel) - 0xA3) < 8
                && Math.abs(Color.blue(pixel) - 0xB8) < 8);
    }

    /** Back from the viewer at the last of many pictures, the gallery shows that picture, its screen filled from the rows above. */
    @Test
    public void galleryScrollsToThePictureTheViewerShowedLast() throws Exception {
        MediaGalleryActivity gallery = openGallery("Hotel Am Dom", "1001");
        for (int i = 1; i < 30; i++) {
            gallery.mediaAdapter.media.add(gallery.mediaAdapter.media.get(0));
        }
        gallery.mediaAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = gallery.mediaRecycler;
        assertNull(grid.getLayoutManager().findViewByPosition(29));

        gallery.onActivityReenter(Activity.RESULT_OK, new Intent().putExtra("lastShownPosition", 29));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(grid.getLayoutManager().findViewByPosition(29));
        // the rows down to the last one fill the list's height, as far as the pictures above allow
        int bottom = grid.getLayoutManager().getDecoratedBottom(grid.getChildAt(grid.getChildCount() - 1));
        assertTrue(bottom + " of " + grid.getHeight(), bottom >= grid.getHeight());
    }
}
