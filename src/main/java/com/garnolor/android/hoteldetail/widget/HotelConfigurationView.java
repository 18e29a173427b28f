package com.garnolor.android.hoteldetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;

import java.util.ArrayList;
import java.util.Set;

import unnamed.ActivityNavigator;
import unnamed.DisplayUtils;
import unnamed.HotelFeatureCategory;
import unnamed.ServiceLabelMapping;

/**
 * HotelConfigurationView. Shows a hotel's amenities. The
 * amenities are grouped by {@link #setAmenities(int, ArrayList, ArrayList)}. Only
 * groups which are available in the hotel detail data are displayed.
 */
public class HotelConfigurationView extends LinearLayout
{

  public static final String TAG = HotelConfigurationView.class.getSimpleName();

  // The grid inside which the icon + service description pairs will be
  // displayed.
  private GridLayout gridLayout;
  private int containerWidth;

  public HotelConfigurationView(Context context)
  {
    super(context);
    setupGrid(context);
  }

  public HotelConfigurationView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setupGrid(context);
  }

  @SuppressLint("NewApi")
  public HotelConfigurationView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setupGrid(context);
  }

  /*
  * create the grid and add to the layout
   */
  private void setupGrid(Context context)
  {
    gridLayout = new GridLayout(getContext());
    gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Tablets get two columns and other devices one. Cell width is set separately in
    // createAmenityView.
    if(DisplayUtils.isTablet(getContext())){
      gridLayout.setColumnCount(2);
    }else{
      gridLayout.setColumnCount(1);
    }


    this.addView(gridLayout);
  }

  /**
   * Sets the amenities which are shown by this view. The
   * {@link HotelConfigurationView} will group the amenities as configured by
   * the group list.
   * 
   * @param amenities
   *          List of {@link HotelFeatureCategory} instances
   * @param groups
   *          List of {@link ServiceLabelMapping} instances
   */
  public void setAmenities(int containerWidth,ArrayList<HotelFeatureCategory> amenities, ArrayList<ServiceLabelMapping> groups)
  {
    this.containerWidth = containerWidth;

    // Clearing first makes repeated calls replace the grid contents instead of appending.
    gridLayout.removeAllViews();
    int rowCount = 0;
    // The groups list sets the display order. The label breaks out of all three loops once the
    // limit is hit.
    groupLoop: for (ServiceLabelMapping group : groups) {
      for (HotelFeatureCategory amenity : amenities) {
        Set<String> keySet = amenity.getFeatures().keySet();

        // At most one view is added per group and category, because of the break after the first
        // matching code.
        for (String code : group.getKeys()) {
          if (keySet.contains(code)) {
            // at most 10 amenities are shown
            final int MAX_AMENITY_COUNT = 10;
            // The limit is checked before adding, so the eleventh match ends the whole pass and
            // exactly 10 rows remain.
            if (rowCount == MAX_AMENITY_COUNT) {
              break groupLoop;
            }

            TextView v;

            // This code shows the feature's own name. Every other match shows the group's label
            // resource.
            if ("7315".equals(code)) { // AMENITY_OTHERS
              String text = amenity.getFeatures().get(code).getName();
              v = createAmenityView(text);
            } else {
              v = createAmenityViewFromResource(group.getLabelResId());
            }

            gridLayout.addView(v);

            rowCount++;
            break;
          }
        }
      }
    }

  }

  /*
  * create the row view for each Amenity.
   */

  private TextView createAmenityView(String label)
  {
    TextView v = new TextView(this.getContext());
    v.setTextAppearance(getContext(), R.style.HRSFontText);
    v.setGravity(Gravity.CENTER_VERTICAL);
    v.setText(label);
    v = applyIcon(v, R.drawable.check_icon);

    if(ActivityNavigator.isTablet(getContext())){
      v.setPadding(0, 0, (int)getContext().getResources().getDimension(R.dimen.common_margin), 0);
    }else if(ActivityNavigator.isTablet(getContext()) || ActivityNavigator.isTenInchTablet(getContext())){
      v.setPadding((int)getContext().getResources().getDimension(R.dimen.common_margin), 0, (int)getContext().getResources().getDimension(R.dimen.common_margin), 0);
    }else{
      v.setPadding(0, 0, (int)getContext().getResources().getDimension(R.dimen.common_margin), 0);
    }

    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
    params.setMargins(0,0,0,0);
    v.setLayoutParams(params);
    ((GridLayout.LayoutParams)v.getLayoutParams()).setGravity(Gravity.FILL);
    // Half the container width in every case: 800 px gives 400 px cells, even when the grid has
    // one column.
    v.getLayoutParams().width = containerWidth/2; //no of cols

    return v;
  }

  private TextView createAmenityViewFromResource(int resId)
  {
    return createAmenityView(getResources().getString(resId));
  }

  private TextView applyIcon(TextView v, int resId)
  {
    v.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.common_margin_minimum));
    v.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

    return v;
  }
}
