/*
 * Shows one overlay in its own Activity. The constructor takes the OverlayController from the SDK
 * container's tracking network. onCreate then gets the overlay, either restored from saved state
 * or looked up by the id in the launching intent. It builds a view controller for the overlay's
 * type and hands the overlay to it, finishing when any piece is missing. The overlay survives
 * recreation through onSaveInstanceState, and onDestroy and back presses are passed on to the view
 * controller.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.app.Activity;
import android.os.Bundle;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

import unnamed.Logger;
import unnamed.NetworkController;
import unnamed.OverlayController;
import unnamed.OverlayViewController;
import unnamed.OverlayViewControllerFactory;
import unnamed.R;
import unnamed.SdkContainer;
import unnamed.TrackingNetwork;

public class D360OverlayActivity extends Activity {

    private final String tag = "D360OverlayActivity";
    private OverlayController overlayController;
    private OverlayViewController overlayViewController;
    private Overlay overlay;

    /**
     * Runs at instantiation, before onCreate. If the SDK is not initialized, overlayController
     * stays null, so requestOverlay skips the lookup and onCreate finishes.
     */
    public D360OverlayActivity() {
        if (SdkContainer.getInstance().isInitialized()) {
            NetworkController networkController = (NetworkController) SdkContainer.getInstance()
                    .getService("TrackingNetworkController");
            TrackingNetwork trackingNetwork = (TrackingNetwork) networkController.getNetwork("360 Tracking");
            overlayController = trackingNetwork.getOverlayController();
        } else {
            Logger.w("[D360OverlayActivity] Couldn't start Overlay Activity before SDK initialization.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d360_overlay);

        // A saved bundle holding the overlay means the activity is being recreated, so the overlay
        // is restored from it rather than requested again from the controller.
        if (savedInstanceState == null || !savedInstanceState.containsKey("overlay")) {
            requestOverlay();
        } else {
            overlay = savedInstanceState.getParcelable("overlay");
        }
        setupViewController();

        // setupViewController may already have called finish when no overlay was found, and finish
        // is called again here. show runs only when both controllers exist.
        if (overlayViewController == null || overlayController == null) {
            if (overlayViewController == null) {
                Logger.w("[" + tag + "#onCreate()] Error: no OverlayViewController found");
            }

            if (overlayController == null) {
                Logger.w("[" + tag + "#onCreate()] Error: no OverlayController found");
            }

            finish();
        } else {
            Logger.i("[" + tag + "#handleLoadingOverlay()] Loading the overlay.");
            overlayViewController.show(D360OverlayActivity.this, overlay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (overlayViewController != null && overlay != null) {
            overlayViewController.destroy(D360OverlayActivity.this, overlay);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (overlayViewController != null && overlay != null) {
            overlayViewController.backPressed(overlay);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Storing the overlay lets onCreate restore it after recreation without needing the intent
        // id. A null overlay is stored too; onCreate then finds the key, reads back null and
        // finishes in setupViewController.
        outState.putParcelable("overlay", overlay);
        super.onSaveInstanceState(outState);
    }

    private void requestOverlay() {
        if (getIntent() == null || getIntent().getExtras() == null ||
                !getIntent().getExtras().containsKey("Extra overlay id")) {
            Logger.w("[" + tag + "#requestOverlay()]" + " Error: no Intent found");
        } else if (overlayController != null) {
            String overlayId = getIntent().getStringExtra("Extra overlay id");
            overlay = overlayController.getOverlay(overlayId);
        }
    }

    private void setupViewController() {
        if (overlay != null) {
            overlayViewController = OverlayViewControllerFactory.create(overlay.getType());
        } else {
            Logger.w("[" + tag + "#setupViewController()]" + " Error: no Overlay found");
            finish();
        }
    }
}
