/*
 * Shows a dialog listing extra services and reports which one the user tapped. The Builder copies
 * a list into the arguments as parcelables, onCreate reads it back, and onCreateCustomView
 * inflates the layout and builds one clickable row per model. Each row carries its service id as
 * its tag, so onClick turns a tap into that id. The id goes to the first listener found: the one
 * set explicitly, then the host activity, then the target fragment. With no listener the dialog
 * just dismisses, and the explicit listener is dropped on dismiss.
 */
package com.garnolor.android.reservationinfo;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BindingAnnotations;
import unnamed.PropertyBinding;
import unnamed.TrackingManager;
import androidx.core.widget.TextViewCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.ContextCompat;

public class ExtraServicesDialogFragment extends CustomDialogFragment {

    public static final String ARG_EXTRA_SERVICES_LIST = "arg_extra_services_list";
    /**
     * Filled with one entry per row built; a service id that appears twice keeps only the last
     * row.
     */
    public final HashMap<String, View> serviceIdToViewMap = new HashMap<>();
    public View contentView;
    public LayoutInflater inflater;
    public List<ExtraServiceModel> extraServicesModelList;
    public LinearLayout extraServicesDialogItemsContainer;
    /**
     * Checked before the host activity and target fragment, and cleared in onDismiss.
     */
    public ItemClickListener onExtraServiceDialogItemClickListener;

    public ExtraServicesDialogFragment() {
        super();
    }

    private TextView createExtraServiceView(LayoutInflater inflater, ExtraServiceModel model) {
        // Inflated with attachToRoot false so the container only provides layout parameters;
        // initViews adds the row itself.
        TextView view = (TextView) inflater.inflate(R.layout.jolo_textview_extra_service, extraServicesDialogItemsContainer, false);
        if (ActivityNavigator.isTablet(view.getContext())) {
            TextViewCompat.setTextAppearance(view, R.style.Jolo_TextAp_Dyn_Small_DarkBlue);
        }
        view.setText(model.getLabel());
        view.setCompoundDrawablesWithIntrinsicBounds(model.getIconRes(), 0, 0, 0);
        view.setClickable(true);
        view.setOnClickListener(this);
        // The tag is what onClick reads back; a model with a null id gets a null tag, so taps on
        // that row are ignored.
        view.setTag(model.getServiceId());
        // The icon is wrapped so the tint list below can be applied through DrawableCompat, and it
        // replaces the icon set from the resource id above.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), model.getIconRes()));
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // The same color state list tints both the icon and the text, so both change together with
        // the row's state.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.extra_service_color);
        DrawableCompat.setTintList(drawable, colorStateList);
        view.setTextColor(colorStateList);
        PropertyBinding.PropertyBinder binder = new PropertyBinding.PropertyBinder();
        BindingAnnotations.bindItem(binder, view, model, -1);
        serviceIdToViewMap.put(model.getServiceId(), view);
        return view;
    }

    /**
     * Lookup order: the explicit listener, then the hosting activity, then the target fragment.
     * Returns null when none of them implements ItemClickListener.
     */
    private ItemClickListener getOnExtraServiceDialogItemClickListener() {
        if (onExtraServiceDialogItemClickListener != null)
            return onExtraServiceDialogItemClickListener;
        FragmentActivity activity = getActivity();
        if (activity instanceof ItemClickListener)
            return (ItemClickListener) activity;
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof ItemClickListener)
            return (ItemClickListener) targetFragment;
        return null;
    }


    private void initViews() {
        // Both fields are set in onCreateCustomView just before this call; without them no rows
        // can be built.
        if (contentView == null || inflater == null) {
            return;
        }
        extraServicesDialogItemsContainer = contentView.findViewById(R.id.extra_services_dialog_items_container);
        // A missing argument bundle or list leaves the container empty.
        if (extraServicesModelList != null) {
            for (ExtraServiceModel item : extraServicesModelList) {
                extraServicesDialogItemsContainer.addView(createExtraServiceView(inflater, item));
            }
        }
    }

    private void notifyOnExtraServiceClick(String serviceId) {
        ItemClickListener onExtraServiceClickListener = getOnExtraServiceDialogItemClickListener();
        if (onExtraServiceClickListener != null) {
            onExtraServiceClickListener.onItemClick(serviceId);
        } else {
            // When a listener exists the dialog is not dismissed here; closing it is left to the
            // listener.
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a String tag are ignored.
        if (!(view.getTag() instanceof String)) {
            return;
        }
        String serviceId = (String) view.getTag();
        notifyOnExtraServiceClick(serviceId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments the list stays null and initViews builds no rows.
            return;
        }
        extraServicesModelList = args.getParcelableArrayList(ARG_EXTRA_SERVICES_LIST);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jolo_dialog_reservation_information_extra_services, root, false);
        contentView = view;
        this.inflater = inflater;
        initViews();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Only the explicit listener is cleared; the activity and target fragment lookups still
        // work on a later click.
        this.onExtraServiceDialogItemClickListener = null;
    }

    @Override
    public void onPostCreateCustomView(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingManager trackingManager = TrackingManager.getInstance();
        // Runs on every resume, so returning to the dialog counts as a new page view.
        trackingManager.trackPageView("Booking Confirmation Additional Services", getActivity());
    }

    public void setOnExtraServiceDialogItemClickListener(ItemClickListener onExtraServiceDialogItemClickListener) {
        this.onExtraServiceDialogItemClickListener = onExtraServiceDialogItemClickListener;
    }

    public static class Builder extends SimpleDialogFragment.AbstractBuilder<ExtraServicesDialogFragment, Builder> {

        public ArrayList<ExtraServiceModel> extraServicesList = null;

        public Builder setExtraServicesList(List<ExtraServiceModel> extraServicesList) {
            // The list is copied into an ArrayList, which the Bundle call below requires, so later
            // changes to the caller's list are not seen. A null argument throws a
            // NullPointerException.
            this.extraServicesList = new ArrayList<>(extraServicesList);
            return this;
        }

        @Override
        public Bundle createArguments() {
            Bundle args = super.createArguments();
            // If the list was never set, null is stored and the dialog shows no rows.
            args.putParcelableArrayList(ARG_EXTRA_SERVICES_LIST, extraServicesList);
            return args;
        }

        @Override
        public ExtraServicesDialogFragment createFragment() {
            return new ExtraServicesDialogFragment();
        }
    }

    public interface ItemClickListener {
        void onItemClick(String serviceId);
    }
}
