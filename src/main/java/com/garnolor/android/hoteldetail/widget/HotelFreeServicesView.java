package com.garnolor.android.hoteldetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.FreeService;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.ServiceLabelMapping;

/**
 * HotelFreeServicesView. Shows a hotel's freeServices. The
 * freeServices are grouped by {@link #setFreeServices(ArrayList, ArrayList)}. Only
 * groups which are available in the hotel detail data are displayed.
 */
public class HotelFreeServicesView extends LinearLayout
{

  public static final String TAG = HotelFreeServicesView.class.getSimpleName();

  public HotelFreeServicesView(Context context)
  {
    super(context);
  }

  public HotelFreeServicesView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @SuppressLint("NewApi")
  public HotelFreeServicesView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Sets the freeServices which are shown by this view. The
   * {@link HotelFreeServicesView} will group the freeServices as configured by
   * the group list.
   * 
   * @param freeServices
   *          List of {@link FreeService} instances
   * @param groups
   *          List of {@link ServiceLabelMapping} instances
   */
  public void setFreeServices(ArrayList<FreeService> freeServices, ArrayList<ServiceLabelMapping> groups)
  {
      // The limit counts only rows added in this call. Views are appended without removing earlier
      // ones.
      int rowCount = 0;
      groupLoop:
      for (ServiceLabelMapping group : groups) {
        for (FreeService freeService : freeServices) {

          // Matching uses equals on the service code, so each FreeService must have a non-null
          // code.
          for (String key : group.getKeys()) {
            if (freeService.getAmenityKey().equals(key)) {
              // at most 3 free services are shown
              final int MAX_FREESERVICES_COUNT = 3;
              // Checked before adding, so at most 3 rows are added per call and the fourth match
              // stops all loops.
              if (rowCount == MAX_FREESERVICES_COUNT) {
                break groupLoop;
              }

              TextView serviceView;
              int resId = group.getLabelResId();
              // -1 means the group has no label resource, so the service's own name is shown
              // instead.
              if (resId != -1) {
                serviceView = createServiceViewFromResource(resId);
              } else {
                serviceView = createServiceView(freeService.getDescription());
              }
              addView(serviceView);

              rowCount++;
              // One view per service and group, even if several codes in the group match.
              break;
            }
          }
        }
      }
  }

  /**
   * Creates a view which displays the given label next to a check icon.
   * 
   * @param label
   *          Label of the free service
   * @return The resulting view.
   */
  private TextView createServiceView(String label)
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

    return v;
  }

  private TextView createServiceViewFromResource(int resId)
  {
    return createServiceView(getResources().getString(resId));
  }

  /**
   * Applies an icon to the given {@link TextView} instance. The icon will be
   * displayed at the left side of the text.
   * 
   * @param textView
   *          {@link TextView} to apply the icon to. This instance will be
   *          returned.
   * @param resId
   *          Icon to apply.
   * @return The given {@link TextView}.
   */
  private TextView applyIcon(TextView textView, int resId)
  {
    textView.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.common_margin_minimum));
    textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

    return textView;
  }
}
