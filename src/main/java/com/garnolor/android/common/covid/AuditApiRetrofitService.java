package com.garnolor.android.common.covid;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;

import java.util.List;

import unnamed.Log2;

/**
 * Audit of the hygiene status shown with hotel offers. The audit service itself is not part of
 * this build: the offers and their status are written to the log instead.
 */
public class AuditApiRetrofitService {

    public void logOffers(List<HRSHotelAvailHotelOffer> offers) {
        if (offers == null) {
            return;
        }
        for (HRSHotelAvailHotelOffer offer : offers) {
            Log2.d("AuditApi", offer.getHotelKey() + ": " + offer.getCovidStatus());
        }
    }
}
