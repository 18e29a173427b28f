package com.garnolor.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.searchresult.HotelSearchTest;
import com.garnolor.android.searchresult.SearchResultActivity;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/**
 * From the launcher: the result list's map action opens a map with a marker per hotel. Google's map renderer needs Play
 * services, which Robolectric lacks; the map it hands the screen is played here by a renderer that only
 * keeps the markers it is given, at street zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelsMapTest {

    private final List<MarkerOptions> markers = new ArrayList<>();

    @Test
    public void mapShowsAMarkerPerHotel() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // a phone with Play services: the result list's toolbar offers the map
        FromLauncher.installPlayServices();
        SearchResultActivity results = HotelSearchTest.results(HotelSearchTest.search(FromLauncher.start(), "Cologne"));
        assertTrue(results.getToolbar().getMenu().findItem(R.id.action_map).isEnabled());
        shadowOf(results).clickMenuItem(R.id.action_map);
        HotelsMapActivityV2 screen = Robolectric.buildActivity(HotelsMapActivityV2.class, shadowOf(results).getNextStartedActivity())
                .setup().get();
        HotelsMapFragment map = (HotelsMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_container);

        // the renderer is ready and has drawn the map
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) renderer(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((zze) renderer(zze.class));
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) renderer(IGoogleMapDelegate.class)));
        map.onMapLoadedCallback.onMapLoaded();
        ShadowLooper.idleMainLooper();

        // the three hotels of the stand-in in Cologne, and the search centre
        assertEquals(4, markers.size());
        assertTrue(hasMarkerAt(50.9413, 6.9583) && hasMarkerAt(50.9375, 6.9620) && hasMarkerAt(50.9390, 6.9500));
        // and no company location is selected until one is chosen
        assertNull(map.selectedCorporateLocation);
        server.stop();
    }

    private boolean hasMarkerAt(double latitude, double longitude) {
        for (MarkerOptions marker : markers) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-4 && Math.abs(marker.getPosition().longitude - longitude) < 1e-4) {
                return true;
            }
        }
        return false;
    }

    /** A part of the map renderer: it keeps the markers added, reports street zoom and answers the rest with nothing. */
    private Object renderer(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                case "addMarker":
                    markers.add((MarkerOptions) args[0]);
                    break;
                case "getCameraPosition":
                    return new CameraPosition(new LatLng(50.94, 6.96), 15, 0, 0);
                default:
            }
            Class<?> result = method.getReturnType();
            if (result.isInterface() && !method.getName().equals("asBinder")) {
                return renderer(result);
            }
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }
}
