/*
 * Data holder for one room description: a type plus a title and long and short detail texts, bound
 * field by field through Simple XML with every element optional. The mask constructor lets a
 * caller supply only some arguments, and the no-argument constructor uses it with mask 15 so every
 * field starts as null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public class BaseHRSHotelRoomDescription {

    public String roomDescription;

    public String roomDescriptionDetailsLong;

    public String roomDescriptionDetailsShort;

    public HRSHotelRoomDescriptionType roomDescriptionType;

    /**
     * Parameter order is type, title, long details, short details. The mask bits follow this
     * order, not the order of the field declarations.
     */
    public BaseHRSHotelRoomDescription(HRSHotelRoomDescriptionType roomDescriptionType, String roomDescription, String roomDescriptionDetailsLong, String roomDescriptionDetailsShort) {
        this.roomDescriptionType = roomDescriptionType;
        this.roomDescription = roomDescription;
        this.roomDescriptionDetailsLong = roomDescriptionDetailsLong;
        this.roomDescriptionDetailsShort = roomDescriptionDetailsShort;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public BaseHRSHotelRoomDescription(HRSHotelRoomDescriptionType roomDescriptionType, String roomDescription, String roomDescriptionDetailsLong, String roomDescriptionDetailsShort, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 is 2 plus 4, so roomDescription and roomDescriptionDetailsLong are
        // nulled while the type and short details pass through. The marker argument is not read.
        this((mask & 1) != 0 ? null : roomDescriptionType, (mask & 2) != 0 ? null : roomDescription, (mask & 4) != 0 ? null : roomDescriptionDetailsLong, (mask & 8) != 0 ? null : roomDescriptionDetailsShort);
    }

    public BaseHRSHotelRoomDescription() {
        // 15 is binary 1111, one bit per argument, so all four fields end up null.
        this(null, null, null, null, 15, null);
    }

    public final String getRoomDescription() {
        return this.roomDescription;
    }

    public final String getRoomDescriptionDetailsLong() {
        return this.roomDescriptionDetailsLong;
    }

    public final String getRoomDescriptionDetailsShort() {
        return this.roomDescriptionDetailsShort;
    }

    public final HRSHotelRoomDescriptionType getRoomDescriptionType() {
        return this.roomDescriptionType;
    }

    public final void setRoomDescription(String roomDescription) {
        this.roomDescription = roomDescription;
    }

    public final void setRoomDescriptionDetailsLong(String roomDescriptionDetailsLong) {
        this.roomDescriptionDetailsLong = roomDescriptionDetailsLong;
    }

    public final void setRoomDescriptionDetailsShort(String roomDescriptionDetailsShort) {
        this.roomDescriptionDetailsShort = roomDescriptionDetailsShort;
    }

    public final void setRoomDescriptionType(HRSHotelRoomDescriptionType roomDescriptionType) {
        this.roomDescriptionType = roomDescriptionType;
    }
}
