package com.garnolor.android.common.soapcore.baseclasses;

import java.io.Serializable;

import org.simpleframework.xml.DefaultType;

import unnamed.fg6;
import unnamed.ig6;
import unnamed.uq6;

@uq6(required = false, value = DefaultType.FIELD)
public class HRSHotelRatingText implements Serializable {

    /**
     * This int literal is widened to long. Changing it makes instances serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = -717070294;

    public static final Companion Companion = new Companion(null);

    public String ratingTextType;

    public String text;

    public static final class Companion {
        public Companion() {
        }

        public Companion(fg6 marker) {
            this();
        }
    }

    /**
     * Only ratingTextType goes through ig6.c. text may be null.
     */
    public HRSHotelRatingText(String ratingTextType, String text) {
        ig6.c(ratingTextType, "ratingTextType");
        this.ratingTextType = ratingTextType;
        this.text = text;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public HRSHotelRatingText(String ratingTextType, String text, int mask, fg6 marker) {
        // Bit 1 defaults ratingTextType to "unknown" rather than null. Bit 2 defaults text to
        // null.
        this((mask & 1) != 0 ? "unknown" : ratingTextType, (mask & 2) != 0 ? null : text);
    }

    public HRSHotelRatingText() {
        // 3 sets both bits, giving type "unknown" and a null text.
        this(null, null, 3, null);
    }

    public final String getRatingTextType() {
        return this.ratingTextType;
    }

    public final String getText() {
        return this.text;
    }

    public final void setRatingTextType(String ratingTextType) {
        ig6.c(ratingTextType, "<set-?>");
        this.ratingTextType = ratingTextType;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
