/*
 * Holds the shortcut dialog's state: the chosen name, the fallback hotel name, whether the
 * hotel-image icon is selected, and the loaded bitmap. Annotated getters feed a two-item icon
 * preview list and the name field through the binding framework. Each change calls
 * notifyPropertyChanged, and changes that affect the previews notify "iconsCount", the property of
 * the preview count binding. Clicks on a preview update the selection and are forwarded to the
 * listener held in value.
 */
package com.garnolor.android.shortcut;

import android.graphics.Bitmap;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;
import unnamed.StringUtils;

public class HotelShortcutPresentationModel extends PresentationModel<HotelShortcutPresentationModel.PreviewClickListener> {

    public static final long serialVersionUID = 7213221473739874578L;
    /**
     * Transient, so it is null after deserialization until the fragment loads the image again.
     */
    public transient Bitmap iconBitmap;
    public boolean isHotelIconSelected = false;
    public String shortcutName;
    public String originalHotelName;

    public interface PreviewClickListener {
        void onClickPreview(int position);
    }

    @BindingAnnotations.CountProperty(id = R.id.ShortcutCreateDialogPreview_iconCount, property = "iconsCount")
    public int getIconsCount() {
        // Always two previews: position 0 is the default drawable and position 1 is the hotel
        // bitmap.
        return 2;
    }

    @BindingAnnotations.OnClick(id = R.id.ShortcutCreateDialogPreview_preview)
    public void onClickOnPreview(int position) {
        // Any position other than 1 selects the default icon.
        isHotelIconSelected = position == 1;
        notifyPropertyChanged("iconsCount");
        final PreviewClickListener listener = value;
        if (listener != null) {
            listener.onClickPreview(position);
        }
    }

    @BindingAnnotations.CheckedProperty(id = R.id.ShortcutCreateDialogPreview_iconRadioSelectedImageView, property = "checkbox")
    public boolean isChecked(int position) {
        if (position == 0) {
            return !isHotelIconSelected;
        } else {
            return isHotelIconSelected;
        }
    }

    @BindingAnnotations.ImageProperty(id = R.id.ShortcutCreateDialogPreview_iconImageView, property = "iconDrawable")
    public int getImageViewDrawable(int position) {
        if (position == 0) {
            return R.drawable.default_hotel_shortcut_icon;
        }
        // Position 1 gets no drawable resource; its image comes from the iconBitmap property.
        return 0;
    }

    @BindingAnnotations.ImageProperty(id = R.id.ShortcutCreateDialogPreview_iconImageView, property = "iconBitmap")
    public Bitmap getImageViewBitmap(int position) {
        if (position == 1) {
            return iconBitmap;
        } else {
            return null;
        }
    }

    @BindingAnnotations.TextProperty(id = R.id.ShortcutCreateDialogPreview_iconNameTextView, property = "shortcutIconName")
    public String getIconShortcutName(int position) {
        return shortcutName;
    }

    @BindingAnnotations.TextProperty(id = R.id.ShortcutCreateDialog_shortcutNameEditText, property = "shortcutName")
    public String getShortcutName() {
        return shortcutName;
    }

    @BindingAnnotations.TextProperty(id = R.id.ShortcutCreateDialog_shortcutNameEditText, property = "shortcutName")
    public void setShortcutName(String shortcutName) {
        // A null or empty entry falls back to the original hotel name. For example, clearing the
        // field restores "Grand", so the label stays non-empty unless the original name is empty.
        if (StringUtils.isEmpty(shortcutName)) {
            this.shortcutName = originalHotelName;
        } else {
            this.shortcutName = shortcutName;
        }
        notifyPropertyChanged("shortcutName");
        // The preview label also reads shortcutName, so the preview list is notified as well.
        notifyPropertyChanged("iconsCount");
    }

    public void setIconBitmap(Bitmap bitmap) {
        this.iconBitmap = bitmap;
        notifyPropertyChanged("iconsCount");
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public boolean isHotelIconSelected() {
        return isHotelIconSelected;
    }

    public void setOriginalHotelName(String hotelName) {
        // The fallback is stored first, so the empty check in setShortcutName already uses this
        // name.
        this.originalHotelName = hotelName;
        setShortcutName(hotelName);
    }
}
