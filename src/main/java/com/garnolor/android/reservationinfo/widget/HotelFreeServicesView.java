/*
 * Lists up to three free hotel services as text rows with a check icon, reusing existing child
 * views. setFreeServices sorts the given list in place with FreeServiceComparator and maps each of
 * the first three services to a label through findServiceLabel. It then updates TextView children
 * at the same positions or appends new rows from createServiceView, and removes any rows beyond
 * the number shown.
 */
package com.garnolor.android.reservationinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.FreeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.FreeServiceComparator;
import unnamed.ServiceLabelMapping;
import androidx.core.widget.TextViewCompat;

public class HotelFreeServicesView extends LinearLayout {

    public HotelFreeServicesView(Context context) {
        super(context);
    }

    public HotelFreeServicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelFreeServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one styled row with the check icon at the start. When isTablet is false but
     * isTenInchTablet is true, the row gets the small padding on both sides; otherwise it gets it
     * only on the right.
     */
    public final TextView createServiceView(String serviceLabel) {
        TextView textView = new TextView(getContext());
        TextViewCompat.setTextAppearance(textView, R.style.Jolo_TextAp_Dyn_Small_DarkGrey);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(serviceLabel);
        applyCheckIcon(textView, R.drawable.icon_check);
        if (ActivityNavigator.isTablet(getContext())) {
            textView.setPadding(0, 0, (int) getContext().getResources().getDimension(R.dimen.small), 0);
        } else if ((ActivityNavigator.isTablet(getContext())) || (ActivityNavigator.isTenInchTablet(getContext()))) {
            textView.setPadding((int) getContext().getResources().getDimension(R.dimen.small), 0, (int) getContext().getResources().getDimension(R.dimen.small), 0);
        } else {
            textView.setPadding(0, 0, (int) getContext().getResources().getDimension(R.dimen.small), 0);
        }
        return textView;
    }

    /**
     * Puts the icon left of the text with vertical headline spacing as the gap, and returns the
     * same view.
     */
    public final TextView applyCheckIcon(TextView view, int iconId) {
        view.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.jolo_spacing_vertical_headline_content));
        view.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        return view;
    }

    /**
     * The first mapping whose key list contains the service's amenity key decides the label. A
     * resource id of -1 means the mapping has no string, so the service's own description is used;
     * no matching key gives an empty label. Example: a mapping with keys {"a","b"} and resId -1,
     * for a service with key "b", returns its description.
     */
    public final String findServiceLabel(FreeService service, ArrayList<ServiceLabelMapping> labelMappings) {
        for (ServiceLabelMapping mapping : labelMappings) {
            for (String key : mapping.getKeys()) {
                if (service.getAmenityKey().equals(key)) {
                    int resId = mapping.getLabelResId();
                    if (resId != -1) {
                        return getResources().getString(resId);
                    }
                    return service.getDescription();
                }
            }
        }
        return "";
    }

    public void setFreeServices(List<FreeService> freeServices, ArrayList<ServiceLabelMapping> labelMappings) {

        // Sorts the caller's list itself, so the caller sees the new order.
        Collections.sort(freeServices, new FreeServiceComparator());

        for (int i = 0; i < Math.min(freeServices.size(), 3); i++) {
            FreeService service = freeServices.get(i);
            String label = findServiceLabel(service, labelMappings);

            // Rows are matched by position; a child that is not a TextView is not reused, and a
            // new row is appended instead.
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setText(label);
            } else {
                // add new view
                addView(createServiceView(label));
            }
        }
        // Views left from an earlier call with more services are removed.
        int shown = Math.min(freeServices.size(), 3);
        // Example: after a call that showed three rows, a call with one service updates row 0 and
        // then removes two views starting at index 1.
        removeViews(shown, getChildCount() - shown);
    }
}
