/*
 * Holds one rating text and its type, bound from XML by Simple XML and Serializable.
 * ratingTextType is kept non-null: the two-argument constructor and its setter both check it, and
 * the no-argument constructor passes mask 3 so the type becomes "unknown" and the text null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.io.Serializable;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public class HRSHotelRatingText implements Serializable {

    /**
     * Set explicitly so deserialization does not rely on a UID computed from the class shape.
     */
    public static final long serialVersionUID = -717070294;

    public static final Companion Companion = new Companion(null);

    public String ratingTextType;

    public String text;

    /**
     * Has no members, and the marker constructor only delegates to the plain one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only ratingTextType goes through Intrinsics.checkNotNullParameter. text may be null.
     */
    public HRSHotelRatingText(String ratingTextType, String text) {
        Intrinsics.checkNotNullParameter(ratingTextType, "ratingTextType");
        this.ratingTextType = ratingTextType;
        this.text = text;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public HRSHotelRatingText(String ratingTextType, String text, int mask, DefaultConstructorMarker marker) {
        // Bit 1 supplies "unknown" rather than null, so the type check in the two-argument
        // constructor passes. Example: mask 2 keeps the given type and nulls the text.
        this((mask & 1) != 0 ? "unknown" : ratingTextType, (mask & 2) != 0 ? null : text);
    }

    public HRSHotelRatingText() {
        this(null, null, 3, null);
    }

    public final String getRatingTextType() {
        return this.ratingTextType;
    }

    public final String getText() {
        return this.text;
    }

    public final void setRatingTextType(String ratingTextType) {
        Intrinsics.checkNotNullParameter(ratingTextType, "<set-?>");
        this.ratingTextType = ratingTextType;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
