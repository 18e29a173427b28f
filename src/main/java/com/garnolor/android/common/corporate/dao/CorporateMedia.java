/*
 * Plain data holder for one media item: a type string, a pixel width and height, and a URL, filled
 * through setters and printed field by field by toString.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

public class CorporateMedia implements Gsonable {
    public String mediaType;
    /**
     * Width and height are boxed Integers, so a dimension that was never set stays null rather
     * than 0, and toString prints it as null.
     */
    public Integer mediaWidth;
    public Integer mediaHeight;
    public String mediaURL;

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaWidth(Integer mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public void setMediaHeight(Integer mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    @Override
    public String toString() {
        return "CorporateMedia{" +
                "mediaType='" + mediaType + '\'' +
                ", mediaWidth=" + mediaWidth +
                ", mediaHeight=" + mediaHeight +
                ", mediaURL='" + mediaURL + '\'' +
                '}';
    }
}
