/*
 * Shows an amenity screen with a toolbar as its action bar and a DetailAmenityFragment filled from
 * a HotelDetailModel. The model is first deserialized from saved state with ModelSerializer, and
 * only if that gives nothing is it fetched from SharedActivityData with a descriptor passed as an
 * intent extra. The fragment is added once and found by tag after recreation, and the model is
 * serialized again in onSaveInstanceState.
 */
package com.garnolor.android.hoteldetail;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.SharedActivityData;
import com.garnolor.android.hoteldetail.information.DetailAmenityFragment;

import unnamed.BundleUtils;
import unnamed.HotelDetailModel;
import unnamed.ModelSerializer;

public class HotelDetailAmenityActivity extends HrsBaseFragmentActivity {

    private HotelDetailModel hotelDetailModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_hotel_detail_amenity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().a(true);
        getSupportActionBar().b(true);
        getSupportActionBar().a(getString(R.string.title_amenity_overview));

        // Runs before the intent is read, so a model restored from saved state takes precedence.
        restoreHotelDetailModel(savedInstanceState);

        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_hotel_detail_model")) {
                // The shared data is looked up only when no model was restored.
                if (hotelDetailModel == null) {
                    final SharedActivityData.SharedDataDescriptor descriptor =
                            (SharedActivityData.SharedDataDescriptor) getIntent().getParcelableExtra("extra_hotel_detail_model");
                    hotelDetailModel = SharedActivityData.getInstance()
                            .getData(descriptor, this, HotelDetailModel.class);
                }
            }
        }

        showAmenityFragment();
    }

    private void restoreHotelDetailModel(final Bundle savedInstanceState) {
        final ModelSerializer serializer = new ModelSerializer();
        if (savedInstanceState != null) {
            final String model = savedInstanceState.getString("key_hotel_detail_model");
            // A missing or empty string leaves the model null.
            if (!TextUtils.isEmpty(model)) {
                hotelDetailModel = serializer.deserialize(model, HotelDetailModel.class);
            }
        }
    }

    private void showAmenityFragment() {
        DetailAmenityFragment detailAmenityFragment = (DetailAmenityFragment) getSupportFragmentManager().findFragmentByTag(DetailAmenityFragment.TAG);
        // An existing fragment is reused with its earlier arguments; only a new one gets the
        // bundle built below.
        if (detailAmenityFragment == null) {
            detailAmenityFragment = DetailAmenityFragment.newInstance();
            final Bundle bundle = new Bundle();
            // With no model, the fragment gets an empty argument bundle.
            if (hotelDetailModel != null) {
                BundleUtils.putList(bundle, hotelDetailModel.getEquipments(), "key_hotel_detail_model_equipments");
                BundleUtils.putList(bundle, hotelDetailModel.getFreeServices(), "key_hotel_detail_model_free_services");
            }
            detailAmenityFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_container, detailAmenityFragment, DetailAmenityFragment.TAG).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string under the key that restoreHotelDetailModel reads.
        outState.putString("key_hotel_detail_model", new ModelSerializer().serialize(hotelDetailModel));
    }

}
