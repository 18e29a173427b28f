/*
 * A concrete subclass whose only constructor calls the base mask constructor with 15, so every
 * inherited field starts null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelRoomDescription extends BaseHRSHotelRoomDescription {

    public HRSHotelRoomDescription() {
        super(null, null, null, null, 15, null);
    }
}
