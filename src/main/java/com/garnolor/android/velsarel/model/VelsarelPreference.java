package com.garnolor.android.velsarel.model;

import java.io.Serializable;

/**
 * A stay preference the guest can select, such as a balcony; shown with its text and icon.
 */
public class VelsarelPreference implements Serializable {

    private final String id;
    private final int stringRes;
    private final int iconRes;
    private boolean selected;

    public VelsarelPreference(String id, int stringRes, int iconRes) {
        this.id = id;
        this.stringRes = stringRes;
        this.iconRes = iconRes;
    }

    public String getId() {
        return id;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
