/*
 * Fetches hotel details, availability offers and guest ratings from a remote web service, and
 * turns failures into one checked exception that carries a numeric error code. Each fetch builds a
 * request and sends it through the shared transport. The detail and availability fetches also add
 * the same return flags, map the response into a HotelDetailsModel, fill its payment methods from
 * the "payment" equipment category and store the model in the singleton cache. Any HRSException on
 * these paths goes to handleError, which picks an error code and a readable message and always
 * throws.
 */
package com.garnolor.android.common.hoteldetail.remote;

import android.content.Context;
import android.text.TextUtils;

import com.garnolor.android.common.R;
import com.garnolor.android.common.model.hoteldetail.Equipment;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelEquipmentModel;
import com.garnolor.android.common.payment.CreditCardManager.CreditCardType;
import com.garnolor.android.common.payment.PaymentMethods;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailSearchHotel;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailSearchRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailSearchResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ExceptionMessageFormatter;
import unnamed.HotelDetailsAvailMapper;
import unnamed.HotelDetailsCache;
import unnamed.HotelDetailsRequestFactory;
import unnamed.HotelDetailsSearchMapper;
import unnamed.OfferMerger;
import unnamed.PictureCriteriaFactory;
import unnamed.WebserviceOperationLandscape;

public class HotelDetailsRemoteAccess {
    /**
     * Sends every request; each caller casts the result to the response type that matches its
     * request.
     */
    public final WebserviceOperationLandscape transport;
    public final OfferMerger offerMerger;
    public final HotelDetailsRequestFactory requestFactory;

    /**
     * Thrown by every public fetch on failure; errorCode holds the value chosen in handleError,
     * from -1 when no case matches up to 7.
     */
    public static class HotelDetailsRemoteAccessException extends Exception {
        public static final long serialVersionUID = -4215385804077632780L;
        public int errorCode;

        public HotelDetailsRemoteAccessException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public HotelDetailsRemoteAccess(HotelDetailsRequestFactory requestFactory,
                                    WebserviceOperationLandscape transport, OfferMerger offerMerger) {
        this.requestFactory = requestFactory;
        this.transport = transport;
        this.offerMerger = offerMerger;
    }

    /**
     * Loads static details for one hotel key. A response without a detail search hotel, or without
     * its hotel detail, becomes HRSException 10104, so it leaves through handleError with error
     * code 5 like a service error. The model is mapped and cached only on success.
     */
    public HotelDetailsModel getHotelDetails(Context ctx, String hotelKey) throws HotelDetailsRemoteAccessException {
        HRSHotelDetailSearchRequest request = new HRSHotelDetailSearchRequest();
        request.setHotelKey(hotelKey);
        request.setPictureCriterion(PictureCriteriaFactory.searchCriterion());
        addDefaultCriteria(request);

        HRSHotelDetailSearchResponse response;
        try {
            response = (HRSHotelDetailSearchResponse) transport.execute(request);
            final HRSHotelDetailSearchHotel detailSearchHotel = response.getDetailSearchHotel();
            if (detailSearchHotel == null || detailSearchHotel.getHotelDetail() == null) {
                throw new HRSException(10104);
            }
        } catch (HRSException e) {
            handleError(ctx, e);
            // handleError always throws, so this statement is never reached; it only lets Java
            // treat response as assigned for the code below.
            throw null;
        }

        HotelDetailsModel hotelDetailsModel = new HotelDetailsSearchMapper().map(response);
        applyPaymentMethods(hotelDetailsModel);

        HotelDetailsCache.getInstance().put(hotelDetailsModel);
        return hotelDetailsModel;
    }

    /**
     * Loads room offers for a stay. A null offer, or one with no room offers, becomes HRSException
     * 10103, which handleError maps to code 4. Offers are merged into the mapped model before
     * payment methods are filled in and before caching, all inside the try.
     */
    public HotelDetailsModel getHotelDetailsAvailability(Context ctx, String hotelKey,
                                                                 Calendar checkInDate, Calendar checkOutDate, int rooms, int adults,
                                                                 List<HRSHotelChildAccommodationCriterion> childDetails) throws HotelDetailsRemoteAccessException {
        HRSHotelDetailAvailRequest request = requestFactory.createAvailabilityRequest(hotelKey, checkInDate, checkOutDate, rooms, adults, childDetails);
        request.setPictureCriterion(PictureCriteriaFactory.availCriterion());
        addDefaultCriteria(request);

        HRSHotelDetailAvailHotelOffer detailAvailHotelOffer;
        try {
            HRSHotelDetailAvailResponse response = (HRSHotelDetailAvailResponse) transport.execute(request);
            detailAvailHotelOffer = response.getDetailAvailHotelOffer();
            if (detailAvailHotelOffer == null || detailAvailHotelOffer.getRoomOfferDetails().isEmpty()) {
                throw new HRSException(10103);
            }
            HotelDetailsModel model = new HotelDetailsAvailMapper().map(response);
            offerMerger.merge(model, detailAvailHotelOffer);
            applyPaymentMethods(model);

            HotelDetailsCache.getInstance().put(model);
            return model;
        } catch (HRSException e) {
            handleError(ctx, e);
            throw null;
        }
    }

    /**
     * Returns the raw ratings response with at most 100 results on one page. Unlike the other
     * fetches, it adds no default criteria, maps nothing and caches nothing.
     */
    public HRSHotelRatingsResponse getHotelRatings(String hotelKey, Context ctx) throws HotelDetailsRemoteAccessException {
        HRSHotelRatingsRequest request = new HRSHotelRatingsRequest();
        request.setHotelKey(hotelKey);
        request.setMaxResults(100);
        request.setPageResults(100);
        try {
            return (HRSHotelRatingsResponse) transport.execute(request);
        } catch (HRSException e) {
            handleError(ctx, e);
            throw null;
        }
    }

    /**
     * Fills the model's PaymentMethods in place and does nothing if the model lacks equipments or
     * payment methods. Example: entries "8035", "8020" and "8099" set electronic cash support with
     * its description, put MASTER with its description into the supported cards, and add the
     * "8099" description to the other methods, because mapCreditCardType returns UNKNOWN for it.
     */
    public final void applyPaymentMethods(HotelDetailsModel hotelDetailsModel) {
        List<HotelEquipmentModel> currentEquipments = hotelDetailsModel.getCurrentEquipments();
        PaymentMethods paymentMethods = hotelDetailsModel.getPaymentMethods();
        if (currentEquipments != null && paymentMethods != null) {
            // only the first "payment" category is evaluated
            for (HotelEquipmentModel equipmentModel : currentEquipments) {
                if ("payment".equals(equipmentModel.getCategory())) {
                    HashMap<String, Equipment> equipments = equipmentModel.getEquipments();
                    if (equipments != null) {
                        for (Map.Entry<String, Equipment> entry : equipments.entrySet()) {
                            if (entry.getKey().equals("8035")) {
                                paymentMethods.setSupportsElectronicCashPayments(true);
                                paymentMethods.setElectronicCashPaymentDescription(entry.getValue().getDescription());
                            } else {
                                CreditCardType creditCardType = mapCreditCardType(entry.getKey());
                                if (creditCardType != CreditCardType.UNKNOWN) {
                                    paymentMethods.getSupportedCreditCards().put(creditCardType, entry.getValue().getDescription());
                                } else {
                                    paymentMethods.getOtherPaymentMethods().add(entry.getValue().getDescription());
                                }
                            }
                        }
                    }
                    // The loop stops here even when this category has no equipment map, so a later
                    // "payment" category is never read in that case either.
                    break;
                }
            }
        }
    }

    /**
     * Returns UNKNOWN for any code outside the six listed. The code must not be null, because a
     * switch on a String dereferences it.
     */
    public final CreditCardType mapCreditCardType(String equipmentCode) {
        CreditCardType cardType = CreditCardType.UNKNOWN;
        switch (equipmentCode) {
            case "8015": {
                return CreditCardType.VISA;
            }
            case "8020": {
                return CreditCardType.MASTER;
            }
            case "8025": {
                return CreditCardType.AMEX;
            }
            case "8030": {
                return CreditCardType.JCB;
            }
            case "8010": {
                return CreditCardType.DINERS;
            }
            case "8070": {
                return CreditCardType.CUP;
            }
        }
        return cardType;
    }

    /**
     * Asks the service to include media, alternate offers, descriptions, equipments, ratings,
     * customer view and distances; each call returns the request, so the calls chain.
     */
    public final void addDefaultCriteria(HRSRequest request) {
        request.addGenericCriterion("returnMedia", "true").addGenericCriterion("returnAlternateOffers", "true")
                .addGenericCriterion("returnHotelDescriptions", "true").addGenericCriterion("returnEquipments", "true")
                .addGenericCriterion("returnRatings", "true").addGenericCriterion("returnCustomerView", "true")
                .addGenericCriterion("returnDistances", "true");
    }

    /**
     * Never returns normally: it always throws HotelDetailsRemoteAccessException with the chosen
     * code and the original exception as cause. The code stays -1 when the exception carries no
     * code.
     */
    public final void handleError(Context ctx, HRSException e) throws HotelDetailsRemoteAccessException {
        int errorCode = -1;
        if (e.getCode() != null) {
            int code = e.getCode();
            if (code == -7000) {
                errorCode = 6;
            } else if (code == -6003 || code == -6000) {
                errorCode = 2;
            } else if (code == -4500) {
                if (ExceptionMessageFormatter.hasErrorCode(e, -7000)) {
                    errorCode = 6;
                } else if (ExceptionMessageFormatter.hasErrorCode(e, 3601)) {
                    errorCode = 7;
                }
            } else if (code == 9900 || code == 10100) {
                errorCode = 1;
            } else if (code == 10103) {
                errorCode = 4;
            } else if (code == 10104) {
                errorCode = 5;
            }
            // Only a code that matched no case above is tested as a connection error, so an
            // earlier match such as 10103 keeps its value 4.
            if (errorCode == -1 && ExceptionMessageFormatter.isConnectionError(e.getCode())) {
                errorCode = 3;
            }
        }
        String message = ExceptionMessageFormatter.getErrorMessage(e, ctx);
        // Uses the generic unknown-error text when the formatter gives a null or empty message.
        if (TextUtils.isEmpty(message)) {
            message = ctx.getString(R.string.Dialog_Error_UnknownError);
        }
        throw new HotelDetailsRemoteAccessException(errorCode, message, e);
    }
}
