/*
 * A compound view that inflates the generic preference layout into itself and shows a main icon, a
 * text label and a selection indicator. setLabel, setImage and setSelectedIcon fill those parts
 * from resource ids. setSelected(boolean, boolean) recolours the icon and label and shows or hides
 * the indicator, optionally with an animation. It does this only when the selection state actually
 * changes.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DrawableUtils;

public class PreferenceView extends FrameLayout {
    private ImageView mainIcon;
    private TextView labelView;
    private ImageView selectedIcon;

    public PreferenceView(Context context) {
        this(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this with attachToRoot true makes the inflated children direct children of this
        // FrameLayout, so the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.generic_preference, this, true);

        mainIcon = (ImageView) findViewById(R.id.main_icon);
        labelView = (TextView) findViewById(R.id.label);
        selectedIcon = (ImageView) findViewById(R.id.selected);
    }

    public void setLabel(int labelId) {
        labelView.setText(labelId);
    }

    public void setImage(int imageId) {
        mainIcon.setImageResource(imageId);
    }

    public void setSelectedIcon(int iconId) {
        Drawable selectedIconDrawable = DrawableUtils.getDrawable(getContext(), iconId);
        selectedIcon.setImageDrawable(selectedIconDrawable);
    }

    public void setSelectorIndicatorGravity(int gravity) {
        // The params are cast to FrameLayout.LayoutParams and changed in place rather than
        // reassigned through setLayoutParams.
        LayoutParams layoutParams = (LayoutParams) selectedIcon.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    public void setSelected(boolean selected, boolean animate) {
        // This is read before super.setSelected, because afterwards isSelected() already returns
        // the new value. A view that starts unselected and gets setSelected(false, ...) keeps
        // whatever colours the layout gave it.
        boolean changed = isSelected() != selected;
        super.setSelected(selected);

        if (changed) {
            int color = DrawableUtils.getColor(
                    getContext(),
                    selected
                            ? R.color.velsarel_selected_preference
                            : R.color.velsarel_unselected_preference
            );
            // SRC_IN paints the colour over only the icon's non-transparent pixels, so the icon's
            // shape is kept.
            mainIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            labelView.setTextColor(color);

            // INVISIBLE rather than GONE keeps the indicator's space, so the label does not shift
            // when the selection toggles.
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                selectedIcon.startAnimation(
                        AnimationUtils.loadAnimation(
                                getContext(),
                                selected
                                        ? R.anim.select
                                        : R.anim.unselect
                        )
                );
            }
        }
    }
}
