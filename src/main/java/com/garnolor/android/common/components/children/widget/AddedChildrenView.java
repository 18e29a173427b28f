/*
 * Holds one AddedChildView row per child criterion, each built by insertChild. addChild appends a
 * row, setChildren replaces all rows with those for a list, and removeLastChild drops the last
 * row. The order of rows therefore follows the order of calls.
 */
package com.garnolor.android.common.components.children.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;

import java.util.List;

import unnamed.MathUtils;

public class AddedChildrenView extends LinearLayout
{
    public AddedChildrenView(Context context)
    {
        super(context);
    }

    public AddedChildrenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AddedChildrenView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void addChild(HRSHotelChildAccommodationCriterion hotelChildAccommodationCriterion)
    {
        insertChild(hotelChildAccommodationCriterion, false);
    }

    public void insertChild(HRSHotelChildAccommodationCriterion hotelChildAccommodationCriterion, boolean atStart)
    {
        AddedChildView childView = new AddedChildView(getContext());

        // add margins
        float density = getResources().getDisplayMetrics().density;
        // 4dp in pixels, rounded: at density 2.0 each row gets 8 px above and below.
        int paddingDp = MathUtils.roundToInt(4 * density);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = paddingDp;
        layoutParams.bottomMargin = paddingDp;
        childView.setLayoutParams(layoutParams);

        Integer age = hotelChildAccommodationCriterion.getChildAge();
        String accommodation = hotelChildAccommodationCriterion.getChildAccommodation();
        // The row is bound only when both age and accommodation are set; otherwise it is added
        // with the text from its layout unchanged.
        if (age != null && accommodation != null)
        {
            childView.bindChild(age, accommodation);
        }

        // Index 0 places the row before all others; otherwise it goes after the last one.
        if (atStart)
        {
            addView(childView, 0);
        }
        else
        {
            addView(childView);
        }
    }

    public void setChildren(List<HRSHotelChildAccommodationCriterion> listChildren)
    {
        // Existing rows are removed first, so the view then shows exactly the given children in
        // list order.
        removeAllViews();
        addChildren(listChildren);
    }

    public final void addChildren(List<HRSHotelChildAccommodationCriterion> listChildren)
    {
        // An empty list adds nothing.
        for(int i = 0; i < listChildren.size(); i++)
        {
            insertChild(listChildren.get(i), false);
        }
    }

    public void removeLastChild()
    {
        // Calling this on an empty view does nothing, instead of removing at index -1.
        if (getChildCount() <= 0)
        {
            return;
        }
        removeViewAt(getChildCount() - 1);
    }
}
