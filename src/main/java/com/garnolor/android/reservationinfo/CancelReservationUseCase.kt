/*
 * Cancels a reservation through the remote access and returns the outcome as a CallResult, with
 * HRSException as the declared error type caught by CallResults.call. The key, password and
 * customer notification are read from the item with safe calls, so missing parts arrive at the
 * remote call as nulls.
 */
package com.garnolor.android.reservationinfo

import com.garnolor.android.common.model.myhrs.ReservationItem
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse
import unnamed.CallResult
import unnamed.ReservationsRemoteAccess
import unnamed.CallResults
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines

class CancelReservationUseCase(private val reservationsRemoteAccess: ReservationsRemoteAccess) : UseCaseWithoutCoroutines<ReservationItem?, CallResult<HRSResponse?, HRSException>> {
    override fun execute(item: ReservationItem?): CallResult<HRSResponse?, HRSException> {
        return CallResults.call(reservationsRemoteAccess, HRSException::class.java) { reservationsRemoteAccess ->
            if (item != null) {
                reservationsRemoteAccess.cancelReservation(item.reservationModel?.reservationProcessKey,
                                            item.reservationModel?.reservationProcessPassword,
                                            item.reservationInformation?.customerNotification)
            } else {
                null
            }
        }
    }

}
