/*
 * Adds nothing to HRSCIRequest and reuses its fields and XML output unchanged.
 */
package com.garnolor.android.common.soapcore.baseclasses;

public class HRSCIReservationInputFieldDescriptionsRequest extends HRSCIRequest {
}
