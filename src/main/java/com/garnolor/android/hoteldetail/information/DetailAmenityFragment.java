/*
 * Lists a hotel's amenities in up to four sections: hotel configuration, room amenities, free
 * services and service benefits. onCreate parses the equipment groups and free services from JSON
 * arguments. initView picks three groups by key, rewrites some item texts, then fills each section
 * with generated check-icon rows or hides it when it has nothing to show. Free services are
 * grouped and labelled through the shared FreeServicesSummaryController before rows are added.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import unnamed.DisplayUtils;
import unnamed.EquipmentGroup;
import unnamed.EquipmentItem;
import unnamed.EquipmentTypeToken;
import unnamed.FreeServiceGroup;
import unnamed.FreeServiceItem;
import unnamed.FreeServiceTypeToken;
import unnamed.FreeServicesSummaryController;
import unnamed.JsonHelper;

public class DetailAmenityFragment extends BaseFragment {
    public static final String TAG = DetailAmenityFragment.class.getSimpleName();

    /**
     * Replaced in onCreate by the parsed list; getEquipment and setFreeServices both handle a null
     * list.
     */
    private ArrayList<EquipmentGroup> allEquipments = new ArrayList<>();
    private ArrayList<FreeServiceItem> allFreeServices = new ArrayList<>();
    /**
     * Looked up in initView and held so the set methods can read the same group objects whose
     * texts were rewritten.
     */
    private EquipmentGroup serviceBenefitEquipment;
    private EquipmentGroup roomAmenityEquipment;
    private EquipmentGroup hotelConfigEqupment;
    private View contentView;

    public static DetailAmenityFragment newInstance() {
        return new DetailAmenityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each type token supplies the full generic list type, so the helper can build a typed
        // list from the string.
        Type equipmentType = new EquipmentTypeToken(this).getType();
        JsonHelper jsonHelper = new JsonHelper();
        // Both keys are read from getArguments(), so the fragment must have been given arguments
        // holding the two JSON strings before onCreate.
        allEquipments =
            jsonHelper.fromJson(getArguments().getString("key_hotel_detail_model_equipments"), equipmentType);

        Type freeServiceType = new FreeServiceTypeToken(this).getType();
        JsonHelper freeServiceJsonHelper = new JsonHelper();
        allFreeServices =
            freeServiceJsonHelper.fromJson(getArguments().getString("key_hotel_detail_model_free_services"), freeServiceType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_amenity_detail, null);
        initView();
        return contentView;
    }

    private void initView() {
        serviceBenefitEquipment = getEquipment("service");
        roomAmenityEquipment = getEquipment("roomConfiguration");
        hotelConfigEqupment = getEquipment("hotelConfiguration");

        // Must run before the set methods below, because addAmenityItems reads each item's text
        // when it builds the rows.
        manipulateAmenityDescription(hotelConfigEqupment);
        manipulateAmenityDescription(roomAmenityEquipment);
        manipulateAmenityDescription(serviceBenefitEquipment);

        setHotelConfig();
        setRoomAmenity();
        int visibilityFreeServices = setFreeServices();
        int visibilityServiceBenefits = setServiceBenefit();

        // On a landscape tablet, when neither free services nor service benefits are shown, the
        // view with this id is hidden as well.
        if (DisplayUtils.isTablet(getActivity()) && DisplayUtils.isLandscape(getActivity())) {
            if (visibilityServiceBenefits == View.GONE && visibilityFreeServices == View.GONE) {
                contentView.findViewById(2131690030)
                    .setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mutates the items of the given group in place, so the new texts are what the row builders
     * read later. A null group or null item map is skipped.
     */
    private void manipulateAmenityDescription(EquipmentGroup equipmentGroup) {
        if (equipmentGroup == null) {
            return;
        }
        Map<String, EquipmentItem> items = equipmentGroup.getItems();

        if (items == null) {
            return;
        }

        for (Map.Entry<String, EquipmentItem> entry : items.entrySet()) {
            EquipmentItem availableEquipment = entry.getValue();

            // Codes not listed keep their text. The first listed codes take a localized string
            // resource in place of their text.
            switch (availableEquipment.getCode()) {
                case "5600":
                    availableEquipment.setText(getString(R.string.hotel_detail_list_item_bathroom));
                    break;
                case "5605":
                    availableEquipment.setText(getString(R.string.hotel_detail_list_item_shower));
                    break;
                case "5675":
                    // Only rewrites the spelling inside the existing text; for example, "Free
                    // W-LAN" becomes "Free WLAN".
                    availableEquipment.setText(availableEquipment.getText().replace("W-LAN", "WLAN"));
                    break;
                case "5660":
                    availableEquipment.setText(getString(R.string.hotel_detail_list_item_ac));
                    break;
                case "7205":
                    availableEquipment.setText(getString(R.string.hotel_detail_list_item_nonsmoking));
                    break;
            }
        }
    }

    private int setServiceBenefit() {
        // The section is hidden when its group is missing or has no items. Otherwise each item
        // becomes a row in the container. The same rule applies to the room amenity, hotel
        // configuration and free services methods below.
        if (this.serviceBenefitEquipment == null || this.serviceBenefitEquipment.getItems().size() == 0) {
            contentView.findViewById(R.id.hotel_detail_amenities_service_benefit)
                .setVisibility(View.GONE);
            return View.GONE;
        } else {
            ViewGroup serviceBenefitsContainer =
                (ViewGroup) contentView.findViewById(R.id.hotel_detail_amenities_service_benefits_container);
            addAmenityItems(serviceBenefitsContainer, this.serviceBenefitEquipment.getItems().values());
            return View.VISIBLE;
        }
    }

    private int setRoomAmenity() {
        if (this.roomAmenityEquipment == null || this.roomAmenityEquipment.getItems().size() == 0) {
            contentView.findViewById(R.id.hotel_detail_amenities_room_amenitites)
                .setVisibility(View.GONE);
            return View.GONE;
        } else {
            ViewGroup roomAmenityContainer =
                (ViewGroup) contentView.findViewById(R.id.hotel_detail_amenities_room_amenities_container);
            addAmenityItems(roomAmenityContainer, this.roomAmenityEquipment.getItems().values());
            return View.VISIBLE;
        }
    }

    private int setHotelConfig() {
        if (this.hotelConfigEqupment == null || this.hotelConfigEqupment.getItems().size() == 0) {
            contentView.findViewById(R.id.hotel_detail_amenities_hotel_configurations)
                .setVisibility(View.GONE);
            return View.GONE;
        } else {
            ViewGroup hotelConfigContainer =
                (ViewGroup) contentView.findViewById(R.id.hotel_detail_amenities_hotel_configuration_container);
            addAmenityItems(hotelConfigContainer, this.hotelConfigEqupment.getItems().values());
            return View.VISIBLE;
        }
    }

    /**
     * Linear search that returns the first group whose key equals equipmentKey. It returns null
     * when the list is null or no group matches, which the set methods treat as an empty section.
     */
    public EquipmentGroup getEquipment(String equipmentKey) {
        if (allEquipments != null) {
            for (EquipmentGroup availableEquipment : allEquipments) {
                if (equipmentKey.equals(availableEquipment.getKey())) {
                    return availableEquipment;
                }
            }
        }
        return null;
    }

    private int setFreeServices() {
        if (this.allFreeServices == null || this.allFreeServices.size() == 0) {
            contentView.findViewById(R.id.hotel_detail_amenities_free_services)
                .setVisibility(View.GONE);
            return View.GONE;
        } else {
            ViewGroup freeServicesContainer =
                (ViewGroup) contentView.findViewById(R.id.hotel_detail_amenities_free_services_container);
            addFreeServiceItems(freeServicesContainer, this.allFreeServices);
            return View.VISIBLE;
        }
    }

    /**
     * Rows follow the order of the controller's groups, not the order of the services. Each
     * service adds at most one row per group, because the code loop breaks on the first match. A
     * service matched by two groups therefore appears twice. For example, a group with codes A and
     * B and a label, given services A and B, yields two rows with that same label.
     */
    private void addFreeServiceItems(ViewGroup freeServicesContainer, Collection<FreeServiceItem> freeServices) {
        for (FreeServiceGroup holder : FreeServicesSummaryController.instance.getGroups()) {
            for (FreeServiceItem currentFreeService : freeServices) {
                for (String code : holder.getCodes()) {
                    if (currentFreeService.getCode().equals(code)) {
                        int amenityNameResourceId = holder.getLabelResId();
                        // A label id of -1 means the group has no label, so the service's own name
                        // resource is shown.
                        if (amenityNameResourceId != -1) {
                            addAmenityViewItemToContainer(freeServicesContainer, amenityNameResourceId);
                        } else {
                            addAmenityViewItemToContainer(freeServicesContainer, currentFreeService.getNameResId());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Null items are skipped. Rows follow the iteration order of the values collection passed in.
     */
    private void addAmenityItems(ViewGroup amenitiesContainer, Collection<EquipmentItem> amenities) {
        for (EquipmentItem amenity : amenities) {
            if (amenity != null) {
                addAmenityViewItemToContainer(amenitiesContainer, amenity.getText());
            }
        }
    }

    private void addAmenityViewItemToContainer(ViewGroup amenitiesContainer, int resourceId) {
        TextView amenityViewItem = getAmenityViewItem(resourceId);
        amenitiesContainer.addView(amenityViewItem);
    }

    private void addAmenityViewItemToContainer(ViewGroup amenitiesContainer, String amenityName) {
        TextView amenityViewItem = getAmenityViewItem(amenityName);
        amenitiesContainer.addView(amenityViewItem);
    }

    /**
     * Resolves the resource to text and then builds the row the same way as for a plain name.
     */
    private TextView getAmenityViewItem(int nameResource) {
        String amenityViewName = getResources().getString(nameResource);
        return getAmenityViewItem(amenityViewName);
    }

    /**
     * Each row is a new TextView in a small dark text style, vertically centered, with a check
     * icon on its left and half a margin of bottom padding to space consecutive rows.
     */
    private TextView getAmenityViewItem(String amenityViewName) {
        TextView amenityViewItem = new TextView(getActivity());
        amenityViewItem.setTextAppearance(getActivity(), R.style.RoboText_Small_Regular_Dark);
        amenityViewItem.setGravity(Gravity.CENTER_VERTICAL);
        amenityViewItem.setText(amenityViewName);
        amenityViewItem = setIcon(amenityViewItem, R.drawable.hotel_detail_check_icon);
        amenityViewItem.setPadding(
            0, 0, 0,
            (int) getActivity().getResources().getDimension(R.dimen.margin_distance_half));

        return amenityViewItem;
    }

    /**
     * Puts the drawable to the left of the text with half a margin between them. It returns the
     * same view it was given, for chaining.
     */
    private TextView setIcon(TextView amenityTextView, int djectDrawableToBeDrawnBeforeText) {
        Resources resourcesReference = getActivity().getResources();
        int space4 = (int) resourcesReference.getDimension(R.dimen.margin_distance_half);
        amenityTextView.setCompoundDrawablePadding(space4);
        amenityTextView.setCompoundDrawablesWithIntrinsicBounds(djectDrawableToBeDrawnBeforeText, 0, 0, 0);
        return amenityTextView;
    }
}
