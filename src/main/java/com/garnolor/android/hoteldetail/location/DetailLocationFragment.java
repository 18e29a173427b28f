/*
 * Shows the location tab of a hotel detail screen: the hotel name, address and map, an optional
 * corporate-location section, and a link to the map activity. The hotel data comes from a worker
 * fragment found by tag on the hosting activity, so the views are filled only after that fragment
 * is in place. Opening the map needs location to be enabled and the external-storage permission;
 * without it, the fragment shows a hint dialog, a denied dialog with a settings button, or asks
 * the system directly. The dialog buttons and the permission result lead back into the same map
 * launch.
 */
package com.garnolor.android.hoteldetail.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garnolor.android.HRSAppImpl;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.hoteldetail.HotelDetailWorkerFragment;
import com.garnolor.android.map.HotelDetailMapActivityV2;

import unnamed.AppNameUtils;
import unnamed.CorporateController;
import unnamed.DisplayUtils;
import unnamed.GpsUtils;
import unnamed.HotelDetailModel;
import unnamed.HotelInfoController;
import unnamed.LocationUtils;
import unnamed.MapClickListener;
import unnamed.MapController;
import unnamed.PermissionManager;
import unnamed.PermissionUtils;
import unnamed.PlayServicesClickListener;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;

public class DetailLocationFragment extends Fragment implements SimpleDialogFragment.Listener {
    @SuppressWarnings("UnusedDeclaration")
    public static final String TAG = DetailLocationFragment.class.getSimpleName();
    
    private boolean isCurrentLocationSearch;
    private View contentView;
    
    private PermissionManager permissionManager;

    /**
     * Builds the page-view tracking data from the given info; the products list is added only when
     * the page type equals 100 and the list is non-null.
     */
    public static void trackThis(Context contextTracking, boolean isFirstVisit, HotelDetailActivity.TrackingInfo trackingInfo) {
		Bundle extras = new Bundle();
		if(trackingInfo.getPageType() == 100 && trackingInfo.getProducts() != null){
    		extras.putParcelableArrayList("trackingProducts", trackingInfo.getProducts());
    	}
		extras.putString("hotelKey", trackingInfo.getHotelKey());
    	extras.putBoolean("isFirstVisit", isFirstVisit);
    	// The caller's extras are merged last, so any key they share with "hotelKey",
    	// "isFirstVisit" or "trackingProducts" replaces the value set above.
    	if(trackingInfo.getExtras() != null){
    		extras.putAll(trackingInfo.getExtras());
    	}
    	TrackingManager.getInstance().track(TrackingConstants.PageViewEvent.HOTEL_DETAIL_LOCATION, new TrackingEventData(contextTracking, extras));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the key, the flag stays false; it is later passed to the
        // map controller.
        if (getArguments() != null) {
            isCurrentLocationSearch = getArguments().getBoolean("extraCurrentLocationSearch");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looked up here, before onCreateView, so showMap and the permission callbacks can use it
        // without a null check.
        permissionManager = HRSAppImpl.from(context).getServiceLocator().get(PermissionManager.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field because initView and the controllers look up their children
        // from it.
        contentView = inflater.inflate(R.layout.f_hoteldetail_location, null);
        initView();
        return contentView;
    }

    /**
     * If the model is missing or invalid, this returns early, leaving the inflated layout without
     * a title, controllers or corporate section.
     */
    private void initView() {
        // check hotel detail model
        if (!HotelDetailModel.isValid(getHotelDetailModel())) {
            return;
        }
        
        // set title
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(getHotelDetailModel().getHotelName());
        
        // init play services view
        TextView tvPlayServices = (TextView) contentView.findViewById(R.id.tv_play_services);
        // Any result other than SUCCESS hides the Play Services link; only the available case gets
        // a click listener.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
            tvPlayServices.setVisibility(View.GONE);
        } else {
            tvPlayServices.setOnClickListener(new PlayServicesClickListener(this));
        }
        
        initControllers();
        initCorporateController(contentView);
    }
    
    /**
     * Initialize controllers.
     */
    private void initControllers() {
        // This runs only after initView has checked the model, so the getters below are called on
        // a valid, non-null model.
        HotelDetailModel hotelDetailModel = getHotelDetailModel();
        // Both controllers get the application context and search the same content view for their
        // own children.
        MapController mapController = new MapController(getActivity().getApplicationContext(), contentView);
        HotelInfoController hotelInfoController = new HotelInfoController(getActivity().getApplicationContext(), contentView);

        mapController.setOnMapClickListener(new MapClickListener(this));
        // For example, street "Main St 1", postal code "12345", city "Town" and a null state give
        // the address "Main St 1\n12345 Town " with a trailing space.
        mapController.setAddress(provideHotelAddress(hotelDetailModel));
        mapController.setHotelLocation(isCurrentLocationSearch, hotelDetailModel.getHotelId(), hotelDetailModel.getLocation());
        hotelInfoController.setHotelId(hotelDetailModel.getHotelId());
    }
    
    /**
     * Initialize corporate related functionality.
     * 
     * @param view
     *            The corporate locations view.
     */
    private void initCorporateController(View view) {
        CorporateController corporateController = new CorporateController(getActivity(), view);
        
        // The corporate data comes from the activity's intent, not the fragment arguments, and is
        // applied only when both extras are present; otherwise the controller is created but
        // nothing is applied.
        if (getActivity().getIntent().hasExtra("extraCorporatePoi") && getActivity().getIntent().hasExtra(
                "extraCorporateDistancePoi")) {
            int corporateType = getActivity().getIntent().getIntExtra("extraCorporatePoi", -1);
            String corporatePoi = getActivity().getIntent().getStringExtra("extraCorporateDistancePoi");
            corporateController.applyCorporate(corporateType, corporatePoi);
        }
    }
    
    /**
     * Provide the hotel address as String.
     * 
     * @param hotelDetailModel to derive the address from.
     * @return the address.
     */
    private String provideHotelAddress(HotelDetailModel hotelDetailModel) {
        StringBuilder hotelAddress = new StringBuilder();
        hotelAddress.append(hotelDetailModel.getStreet()).append("\n");
        hotelAddress.append(hotelDetailModel.getPostalCode()).append(" ");
        hotelAddress.append(hotelDetailModel.getCity()).append(" ");
        // A null state is replaced by an empty string so that the text "null" is not appended.
        hotelAddress.append(hotelDetailModel.getState() != null ? hotelDetailModel.getState() : "");
        return hotelAddress.toString();
    }
    
    
    
    /*
     * Helper methods and listeners.
     */

    /**
     * Get the hotel detail model.
     * 
     * @return the hotel detail model from the HotelDetailWorkerFragment.
     */
    public final HotelDetailModel getHotelDetailModel() {
        // Returns null while the worker fragment is not registered under this tag; callers other
        // than initView and startMapActivity must handle that.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("hoteDetailWorkerFragment");
        return f != null ? ((HotelDetailWorkerFragment) f).getHotelDetailModel() : null;
    }
    
    /**
     * Tracks that the route navigation has been clicked.
     */
	public final void trackRouteNavigation() {
    	Bundle extras = new Bundle();
		extras.putString("externalLinkName", "planRoute");
    	extras.putString("externalLinkViewPosition", "bottom");
    	extras.putString("externalLinkAddotionalInfo", "extLink");
    	extras.putString("omniturePageName", "HD:Location");
    	extras.putString("omnitureHierName", "hotel detail");
    	// A fixed set of link-tracking values; it holds no hotel-specific data.
    	TrackingManager.getInstance().track(TrackingConstants.Event.EXTERNAL_LINK_ITEM_CLICKED, extras);
    }

    /**
     * Opens the map.
     */
    public final void showMap() {
        // When location is disabled, the call does nothing and shows no message.
        if (GpsUtils.isLocationEnabled(getActivity())) {
            if (permissionManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startMapActivity();
            } else {
                requestMapPermissions();
            }
        }
    }

    private void requestMapPermissions() {
        // Exactly one branch runs: a hint dialog, a denied dialog that leads to settings, or a
        // direct system request when neither dialog applies.
        if (permissionManager.shouldShowHint(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SimpleDialogFragment mapPermissionsHintDialog =
                    new SimpleDialogFragment.Builder()
                            .setTitle(getString(R.string.dialog_permission_location_title))
                            .setMessage(getString(R.string.ask_for_map_permissions_message))
                            .setPositiveButton(getString(R.string.dialog_ok_button))
                            .build();
            // Makes this fragment the dialog's target; the button callbacks below tell the two
            // dialogs apart by the tag passed to show.
            mapPermissionsHintDialog.setTargetFragment(this, 0);
            mapPermissionsHintDialog.show(getFragmentManager(), DIALOG_TAG_REQUEST_MAP_PERMISSIONS_HINT);
        } else if (permissionManager.shouldShowDenied(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SimpleDialogFragment mapPermissionsDeniedDialog =
                    new SimpleDialogFragment.Builder()
                            .setTitle(getString(R.string.dialog_permission_location_title))
                            .setMessage(getString(R.string.dialog_permission_storage_denied_message))
                            .setNegativeButton(AppNameUtils.getAppName(getActivity()))
                            .setPositiveButton(getString(R.string.action_settings))
                            .build();
            mapPermissionsDeniedDialog.setTargetFragment(this, 0);
            mapPermissionsDeniedDialog.show(getFragmentManager(), DIALOG_TAG_REQUEST_MAP_PERMISSIONS_DENIED);
        } else {
            // No explanation needed, we can request the permission.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_OPEN_MAP);
        }
    }
    
    /**
     * The tags identify which dialog a button click came from, and the request code marks
     * permission results that belong to the map launch.
     */
    private static final String DIALOG_TAG_REQUEST_MAP_PERMISSIONS_HINT = "DialogTagRequestMapPermissionsHint";
    private static final String DIALOG_TAG_REQUEST_MAP_PERMISSIONS_DENIED = "DialogTagRequestMapPermissionsDenied";
    private static final int PERMISSION_REQUEST_OPEN_MAP = 1;

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dlg) {
        // After the hint dialog, the system permission request is made with the same request code
        // as the direct path, so both end in onRequestPermissionsResult.
        if (DIALOG_TAG_REQUEST_MAP_PERMISSIONS_HINT.equals(dlg.getTag())) {
            dlg.dismiss();

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_OPEN_MAP);
        } else if (DIALOG_TAG_REQUEST_MAP_PERMISSIONS_DENIED.equals(dlg.getTag())) {
            dlg.dismiss();

            // finally navigate to settings
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Opens the system app-details settings screen for the fixed package name in this URI,
            // where the user can grant the permission by hand.
            intent.setData(Uri.parse("package:com.garnolor.b2c.android"));
            startActivity(intent);
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dlg) {
        // Only the denied dialog has a negative button, so clicks from other dialogs are ignored.
        if (DIALOG_TAG_REQUEST_MAP_PERMISSIONS_DENIED.equals(dlg.getTag())) {
            dlg.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result goes to the permission manager first, whatever the request code, so its
        // state stays current for the shouldShowHint and shouldShowDenied checks.
        permissionManager.handleResult(permissions, grantResults);

        // only handle results when the given request code matches the one from this fragment
        if (requestCode == PERMISSION_REQUEST_OPEN_MAP) {
            // If the permission is denied, the map is not opened and no dialog is shown; the next
            // showMap call goes through requestMapPermissions again.
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                // Location data is refreshed before the map starts, after the permission has just
                // been granted.
                HRSAppImpl.from(getActivity()).getServiceLocator().get(LocationUtils.class).refresh();

                startMapActivity();
            }
        }
    }

    private void startMapActivity() {
        HotelDetailModel hotelDetailModel = getHotelDetailModel();
        // With no worker fragment, nothing is launched.
        if (hotelDetailModel != null) {
            // start the map activity
            Intent intent = new Intent(getActivity(), HotelDetailMapActivityV2.class);
            // Latitude and longitude are sent only when the model has a location; the hotel
            // information extra is always sent.
            if (hotelDetailModel.getLocation() != null) {
                intent.putExtra("extraHotelLatitude", hotelDetailModel.getLocation().getLatitude());
                intent.putExtra("extraHotelLongitude", hotelDetailModel.getLocation().getLongitude());
            }
            intent.putExtra("extraHotelInformation",
                    DisplayUtils.buildHotelInformation(hotelDetailModel.getHotelKey(), hotelDetailModel.getCity(), hotelDetailModel.getCountry(), hotelDetailModel.getRating()));
            DisplayUtils.launchActivity(getActivity(), intent);
        }
    }
}
