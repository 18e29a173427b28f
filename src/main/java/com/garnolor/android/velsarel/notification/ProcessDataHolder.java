/*
 * Exposes a reservation process key and password on any Serializable notification model.
 */
package com.garnolor.android.velsarel.notification;

import java.io.Serializable;

public interface ProcessDataHolder extends Serializable {

    String getReservationProcessKey();

    String getReservationProcessPassword();
}
