/*
 * A base for map screens. onCreate injects dependencies, inflates the subclass's layout, asks the
 * subclass for the map presenter and, on first creation only, puts the presenter's fragment into
 * the map container. Subclasses that implement MapSelectionListener receive marker taps, and
 * setSelectedHotelFromIntent is the hook they override to act on their start intent. The info
 * sheet is shown and hidden through one shared animator, and favourite changes reported to
 * onFavoriteChanged reach the sheet through updateFavoriteStatus.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import unnamed.AppComponentProvider;
import unnamed.ContextOptionCallbacks;
import unnamed.FavoritesListener;
import unnamed.HotelMapView;
import unnamed.InfoSheetAnimator;
import unnamed.MapProvider;
import unnamed.MapSelectionListener;
import unnamed.PushRegistrar;

/** A screen with a hotel map and the info sheet of the selected hotel. */
public abstract class BaseMapActivityV2 extends AppCompatActivity implements FavoritesListener {

    /** The sheet under the map that shows the selected hotel. */
    public static class InfoSheetView extends FrameLayout {

        private boolean favorite;

        public InfoSheetView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The click layer and the inspection container run the same click action. A long press on
         * the click layer shows the context options for this hotel. The favourite flag is taken
         * from the hotel at binding time.
         */
        public void bind(SearchResultHotelModel hotel, View.OnClickListener onClickListener, ContextOptionCallbacks.Listener callbacks) {
            findViewById(R.id.click_layer).setOnClickListener(onClickListener);
            findViewById(R.id.inspection_container).setOnClickListener(onClickListener);
            findViewById(R.id.click_layer).setOnLongClickListener(v -> ContextOptionCallbacks.show(v, hotel, callbacks));
            favorite = hotel.isFavorite();
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }
    }

    public MapProvider mapProvider;
    public HotelMapView mapView;
    public InfoSheetView infoSheetView;
    public InfoSheetAnimator infoSheetAnimator = new InfoSheetAnimator();

    public abstract HotelMapView createPresenter(MapProvider mapProvider);

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        setContentView(getLayoutResId());
        infoSheetView = findViewById(R.id.map_info_sheet);
        mapView = createPresenter(mapProvider);
        if (this instanceof MapSelectionListener) {
            // the taps on the map's markers reach the screen
            mapView.setSelectionListener((MapSelectionListener) this);
        }
        // On recreation the fragment manager restores the map fragment itself, so this only adds
        // it on first creation. commitNow attaches the fragment before the next step runs.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapView.getFragment()).commitNow();
        }
        // Runs last, so an override can rely on mapView and its fragment being in place. The base
        // version is empty.
        setSelectedHotelFromIntent();
    }

    public Fragment getFragmentHost() {
        return mapView.getFragment();
    }

    public void setSelectedHotelFromIntent() {
    }

    public void showInfoSheet(View view, Animation.AnimationListener animationShownListener) {
        infoSheetAnimator.show(view, animationShownListener);
    }

    public void hideInfoSheet(View view, Animation.AnimationListener animationHiddenListener) {
        infoSheetAnimator.hide(view, animationHiddenListener);
        // The presenter is told as soon as the hide animation starts, not when it ends.
        mapView.onInfoSheetIsHidden();
    }

    public void updateFavoriteStatus(String hotelKey, boolean isFavorite) {
        infoSheetView.setFavorite(isFavorite);
    }

    @Override
    public void onFavoriteChanged(String hotelKey, boolean isFavorite) {
        updateFavoriteStatus(hotelKey, isFavorite);
    }
}
