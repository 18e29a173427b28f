/*
 * Holds one shared constant, a maximum value length of 36.
 */
package com.garnolor.android.common.soapcore.baseclasses;

public final class HRSIdTypeKt {
    public static final int MAX_VALUE_LENGTH = 36;
}
