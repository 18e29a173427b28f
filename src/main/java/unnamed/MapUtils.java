package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.NumberFormat;

/** Helpers of the China build's map: marker icons, coordinate conversion, zoom to fit a viewport. */
public final class MapUtils {

    private static final float ZOOM_EPSILON = 0.01f;
    private static final float MAX_ZOOM = 18f;

    private MapUtils() {
    }

    /** The drawable drawn at the given size in dp. */
    public static BitmapDescriptor createMarkerBitmap(int drawableRes, Context context, int heightDp, int widthDp) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        Bitmap bitmap = Bitmap.createBitmap(ActivityNavigator.dpToPx(context, widthDp),
                ActivityNavigator.dpToPx(context, heightDp), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** A WGS84 position in the map's coordinate system; null when the converter gives none. */
    public static LatLng convertCoordinate(CoordinateConverter converter, double latitude, double longitude) {
        return converter.coord(new LatLng(latitude, longitude)).convert();
    }

    public static String formatPrice(double price) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(0);
        return format.format(Math.ceil(price));
    }

    public static boolean isSameZoom(float zoom, float otherZoom) {
        return Math.abs(zoom - otherZoom) < ZOOM_EPSILON;
    }

    /** The viewport (left/right = latitudes, top/bottom = longitudes) grown to hold the position. */
    public static RectF extendViewport(LatLng position, RectF viewport) {
        viewport.union((float) position.latitude, (float) position.longitude);
        return viewport;
    }

    /** The largest zoom (256 px tiles) at which the viewport fits a view of the given pixel size. */
    public static float calculateZoom(RectF viewport, int width, int height, double density) {
        double widthDp = Math.max(1, width / density);
        double heightDp = Math.max(1, height / density);
        double zoomLongitude = log2(widthDp * 360 / (256 * Math.max(viewport.height(), 1e-6)));
        double zoomLatitude = log2(heightDp * 180 / (256 * Math.max(viewport.width(), 1e-6)));
        return (float) Math.min(MAX_ZOOM, Math.min(zoomLongitude, zoomLatitude));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
