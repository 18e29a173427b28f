/*
 * Serializable holder for one page's image, title and description resource ids. Setters only store
 * values; each notify method must be called separately to push one property to the listener, and
 * it does nothing while no listener is set.
 */
package com.garnolor.android.common.velsarel;

import java.io.Serializable;
import java.util.List;

import unnamed.PropertyListener;

public class VelsarelOnBoardingContentPresentationModel implements Serializable {

    private static final long serialVersionUID = 7141225473745815458L;
    public static final String PROPERTY_TEASERIMAGE = "update.teaser.image";
    public static final String PROPERTY_TITLE = "update.title";
    public static final String PROPERTY_DESCRIPTION = "update.description";

    private int titleResId;
    private int teaserImageResId;
    /**
     * Stored by reference, and null until setDescriptionResIds is called.
     */
    private List<Integer> descriptionResIds;

    /**
     * Transient, so it is null after deserialization and must be set again through setListener.
     */
    protected transient PropertyListener listener;

    public void setListener(PropertyListener listener) {
        this.listener = listener;
    }

    public VelsarelOnBoardingContentPresentationModel() {
        // empty constructor
    }

    public void setTeaserImageResId(final int teaserImageResId) {
        this.teaserImageResId = teaserImageResId;
    }

    public void setTitleResId(final int titleResId) {
        this.titleResId = titleResId;
    }

    public void setDescriptionResIds(List<Integer> descriptionResIds) {
        this.descriptionResIds = descriptionResIds;
    }

    public List<Integer> getDescriptionResIds() {
        return descriptionResIds;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTeaserImageResId() {
        return teaserImageResId;
    }

    public void notifyTeaserImageChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_TEASERIMAGE);
        }
    }

    public void notifyTitleChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_TITLE);
        }
    }

    public void notifyDescriptionChanged() {
        if (listener != null) {
            listener.onPropertyChanged(PROPERTY_DESCRIPTION);
        }
    }
}
