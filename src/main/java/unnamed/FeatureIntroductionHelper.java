package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Introduces a feature: a note in the given colours at the view that offers it.
 */
public class FeatureIntroductionHelper {

    public static PopupWindow show(Activity activity, View target, int primaryTextColor, int secondaryTextColor,
                                   int backgroundColor, CharSequence text) {
        TextView note = new TextView(activity);
        note.setText(text != null ? text : activity.getTitle());
        note.setTextColor(primaryTextColor);
        note.setHintTextColor(secondaryTextColor);
        note.setBackgroundColor(backgroundColor);
        PopupWindow popup = new PopupWindow(note, View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED, true);
        popup.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(target);
        return popup;
    }
}
