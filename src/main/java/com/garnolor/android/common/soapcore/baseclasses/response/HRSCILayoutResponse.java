/*
 * Holds a layout response made of a header-footer colour string and two media references, small
 * and large, on top of the base response fields. Simple XML fills the fields directly and treats
 * each as optional, so any of the three can be null.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCIMedia;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCILayoutResponse extends HRSResponse {
    
    public String headerFooterColor;
    
    public HRSCIMedia logoSmall;
    
    public HRSCIMedia logoLarge;
    
    /**
     * Stores all three values as given, nulls included, and builds the base part with the same
     * fixed arguments whatever is passed here.
     */
    public HRSCILayoutResponse(String headerFooterColor, HRSCIMedia logoSmall, HRSCIMedia logoLarge) {
        super(null, null, null, null, null, 31, null);
        this.headerFooterColor = headerFooterColor;
        this.logoSmall = logoSmall;
        this.logoLarge = logoLarge;
    }
    
    public final String getHeaderFooterColor() {
        return this.headerFooterColor;
    }
    
    public final HRSCIMedia getLogoLarge() {
        return this.logoLarge;
    }
    
    public final HRSCIMedia getLogoSmall() {
        return this.logoSmall;
    }
    
    public final void setHeaderFooterColor(String headerFooterColor) {
        this.headerFooterColor = headerFooterColor;
    }
    
    public final void setLogoLarge(HRSCIMedia logoLarge) {
        this.logoLarge = logoLarge;
    }
    
    public final void setLogoSmall(HRSCIMedia logoSmall) {
        this.logoSmall = logoSmall;
    }
    
    /**
     * Bits 1, 2 and 4 of mask null out headerFooterColor, logoSmall and logoLarge in that order.
     * For example, mask 5 keeps only logoSmall.
     */
    public HRSCILayoutResponse(String headerFooterColor, HRSCIMedia logoSmall, HRSCIMedia logoLarge, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : headerFooterColor, (mask & 2) != 0 ? null : logoSmall, (mask & 4) != 0 ? null : logoLarge);
    }
    
    /**
     * Mask 7 sets all three bits, so every field starts null.
     */
    public HRSCILayoutResponse() {
        this(null, null, null, 7, null);
    }
}
