/*
 * A bottom marker panel that shows either a hotel search-result row or a company location, and
 * never both at once. The constructor adds marker_details_bottom_view to the layout the superclass
 * has already inflated, keeps the company_details group and the click_layer group, and wraps the
 * click layer in a HotelRowViews.ViewHolder. bindHotel hides the company group, shows the click
 * layer and fills the row through a binder made by hotelViewRowBinderFactory. bindLocation makes
 * the opposite switch, then lets the superclass fill in the name and address.
 * hotelViewRowBinderFactory must be set before bindHotel or getHotelViewRowBinderFactory is
 * called.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import unnamed.AppComponentProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HotelRowViews;
import unnamed.HotelViewRowBinderFactory;
import kotlin.jvm.internal.Intrinsics;
import unnamed.OverflowMenu;
import unnamed.PushRegistrar;
import unnamed.ViewUtils;

public final class MarkerBottomDetailsView extends MarkerCorporateDetailsView {
    /**
     * Stays null until it is assigned; bindHotel and the getter throw an uninitialized-property
     * exception while it is null, and the setter rejects null.
     */
    public HotelViewRowBinderFactory hotelViewRowBinderFactory;

    public final ViewGroup companyDetails;
    public final ViewGroup clickLayer;
    public final HotelRowViews.ViewHolder rowHolder;

    public MarkerBottomDetailsView(Context context) {
        this(context, null);
    }

    public MarkerBottomDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerBottomDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        // Inflating with this as root attaches the layout to this FrameLayout and returns this, so
        // the lookups below search the whole hierarchy, including the views the superclass
        // inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_details_bottom_view, this);
        View viewById = view.findViewById(R.id.company_details);
        Intrinsics.checkExpressionValueIsNotNull(viewById, "view.findViewById(R.id.company_details)");
        this.companyDetails = (ViewGroup) viewById;
        View clickLayerView = view.findViewById(R.id.click_layer);
        Intrinsics.checkExpressionValueIsNotNull(clickLayerView, "view.findViewById(R.id.click_layer)");
        ViewGroup viewGroup = (ViewGroup) clickLayerView;
        this.clickLayer = viewGroup;
        // The holder is built over clickLayer, so the hotel row and its overflow button live
        // inside that group.
        this.rowHolder = new HotelRowViews.ViewHolder(viewGroup);
    }

    // Default-arguments constructor: bit 2 drops attrs, bit 4 resets defStyleAttr
    public MarkerBottomDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void bindHotel(SearchResultHotelModel searchResultHotelModel, View.OnClickListener onClickListener, OverflowMenu.ActionCallbacks overflowMenuActionCallbacks) {
        Intrinsics.checkParameterIsNotNull(searchResultHotelModel, "searchResultHotelModel");
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        Intrinsics.checkParameterIsNotNull(overflowMenuActionCallbacks, "overflowMenuActionCallbacks");
        // 8 is View.GONE and 0 is View.VISIBLE, so the company panel leaves the layout and the
        // hotel row is shown.
        this.companyDetails.setVisibility(8);
        this.clickLayer.setVisibility(0);
        HotelViewRowBinderFactory hotelViewRowBinderFactory = this.hotelViewRowBinderFactory;
        if (hotelViewRowBinderFactory != null) {
            // A new binder is created on each call for the given overflow callbacks; it fills
            // rowHolder with the model and is handed onClickListener.
            hotelViewRowBinderFactory.create(overflowMenuActionCallbacks).bind(this.rowHolder, searchResultHotelModel, 0, -1, onClickListener);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("hotelViewRowBinderFactory");
            throw null;
        }
    }

    @Override
    public void bindLocation(CorporateLocations companyLocation, String street, String zip) {
        Intrinsics.checkParameterIsNotNull(companyLocation, "companyLocation");
        // Reverses bindHotel's visibility switch before the superclass writes the name and address
        // text.
        this.companyDetails.setVisibility(0);
        this.clickLayer.setVisibility(8);
        super.bindLocation(companyLocation, street, zip);
    }

    public final HotelViewRowBinderFactory getHotelViewRowBinderFactory() {
        HotelViewRowBinderFactory hotelViewRowBinderFactory = this.hotelViewRowBinderFactory;
        if (hotelViewRowBinderFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hotelViewRowBinderFactory");
            throw null;
        }
        return hotelViewRowBinderFactory;
    }

    public final void setHotelViewRowBinderFactory(HotelViewRowBinderFactory hotelViewRowBinderFactory) {
        Intrinsics.checkParameterIsNotNull(hotelViewRowBinderFactory, "<set-?>");
        this.hotelViewRowBinderFactory = hotelViewRowBinderFactory;
    }

    public final void setOverflowEnabled(boolean enabled) {
        // Acts on the overflow button of the hotel row held by rowHolder, inside clickLayer.
        ViewUtils.setVisible(this.rowHolder.overflowButton, enabled);
    }
}
