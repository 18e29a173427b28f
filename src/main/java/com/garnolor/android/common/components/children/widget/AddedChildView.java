/*
 * Shows one added child as a single line of text: the age, the years label and the accommodation
 * label. Each constructor runs initView, which pads the row, inflates R.layout.added_child into it
 * and keeps its text view. bindChild fills that text and also sets the row's id to match the
 * accommodation.
 */
package com.garnolor.android.common.components.children.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.common.R;

import java.util.Locale;

import unnamed.LocaleUtils;
import unnamed.MathUtils;

public class AddedChildView extends LinearLayout
{
    public TextView textView;

    public AddedChildView(Context context)
    {
        super(context);
        initView();
    }

    public AddedChildView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public AddedChildView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView()
    {
        setGravity(Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // 2dp converted to pixels and rounded: at density 3.0 this gives 6 px on each side.
        int paddingDp = MathUtils.roundToInt(2 * density);
        setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        // Inflating with this as the root attaches the layout's views directly to this row.
        LayoutInflater.from(getContext()).inflate(R.layout.added_child, this);

        textView = (TextView) findViewById(R.id.text);
    }

    public void bindChild(int age, String childAccommodation)
    {
        // Nothing is shown if the inflated layout has no text view.
        if (textView == null)
            return;

        // Ages outside 0..17 leave the text as it was.
        if (age >= 0 && age <= 17)
        {
            String text;

            text = "";
            // For the three-letter language code "kor", a prefix goes before the number.
            boolean withPrefix = "kor".equals(LocaleUtils.getLanguageCode(Locale.getDefault()));
            if (withPrefix)
                text += "만 ";
            text += age + " " + getResources().getString(R.string.Search_Child_Years);

            text += ", ";
            // Null stands for a separate room, as ChildAddFragment stores it for the third room
            // type. An unknown value leaves only the age and ", " and keeps the old id.
            if (childAccommodation == null)
            {
                text += getResources().getString(R.string.Search_Child_SeparateRoom);
                setId(R.id.separate_room);
            }
            else if (childAccommodation.equals("parentsBed"))
            {
                text += getResources().getString(R.string.Search_Child_InParentsBed);
                setId(R.id.in_parents_bed);
            }
            else if (childAccommodation.equals("childExtraBed"))
            {
                text += getResources().getString(R.string.Search_Child_ExtraBed);
                setId(R.id.extra_bed);
            }

            textView.setText(text);
        }
    }
}
