/*
 * Copies data from a service offer onto the hotel model's room rates for the offers screen. Rooms
 * are paired with room offers by position, and rates with offer details by position. For each
 * pair, the private merge sets the display name, the rate label, the breakfast text and the
 * cancellation texts, using RateUtil and the formatters. The model and the offer must come from
 * the same request for the positions to match.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.myhrs.Rebate;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;

import java.util.List;

import javax.inject.Inject;

/**
 * Adds to the rates of a model what the offers screen shows of each: the room's name (its first
 * description), the rate's label, its breakfast and its conditions.
 */
public class OfferMerger {

    private final Context context;
    private final RateUtil rateUtil;

    @Inject
    public OfferMerger(Context context, RateUtil rateUtil) {
        this.context = context;
        this.rateUtil = rateUtil;
    }

    public void merge(HotelDetailsModel model, HRSHotelDetailAvailHotelOffer offer) {
        // A model without a rooms-rates model is left as it is.
        if (model.getRoomsRatesModel() == null) {
            return;
        }
        List<RoomRatesModel> rooms = model.getRoomsRatesModel().getRoomsRates();
        List<HRSHotelRoomOfferDetail> roomOffers = offer.getRoomOfferDetails();
        // The loop stops at the shorter of the two lists. For example, with 3 rooms and 2 room
        // offers, only the first two rooms are filled.
        for (int room = 0; room < rooms.size() && room < roomOffers.size(); room++) {
            List<RoomRatesModel.RoomRateModel> rates = rooms.get(room).getRoomRates();
            List<HRSHotelOfferDetail> details = roomOffers.get(room).getOfferDetails();
            for (int i = 0; i < rates.size() && i < details.size(); i++) {
                merge(rates.get(i), details.get(i));
            }
        }
    }

    /**
     * The detail's room descriptions must not be null, because isEmpty is called on them.
     */
    private void merge(RoomRatesModel.RoomRateModel rate, HRSHotelOfferDetail detail) {
        List<HRSHotelRoomDescription> descriptions = detail.getRoomDescriptions();
        // The name stays as it was when there is no first description or when that description is
        // null.
        if (!descriptions.isEmpty() && descriptions.get(0) != null) {
            rate.setDisplayName(descriptions.get(0).getRoomDescription());
        }
        // The detail's rebate and rate flags are gathered into one RateModel, from which RateUtil
        // picks the label.
        RateUtil.RateModel kind = new RateUtil.RateModel();
        kind.rebate = new Rebate(detail.getIncludedRebateType(), detail.getIncludedRebatePercent());
        kind.negotiatedRate = detail.getNegotiatedRate();
        kind.hotDeal = detail.getHotDeal();
        kind.exclusiveRate = detail.getExclusiveRate();
        kind.corporateClubRate = detail.getCorporateClubRate();
        kind.hrsDeal = detail.getHrsDeal();
        kind.customerContract = detail.getCustomerContract();
        rate.setDisplayRateLabel(rateUtil.getRateLabel(kind));
        Price breakfast = rate.getAverageBreakfastPriceCustomer();
        String breakfastText = DisplayFormatUtils.getBreakfastFallback(context, detail.getBreakfastType());
        // The price is added only for the "exclusive" breakfast type with a positive gross amount.
        // For example, the fallback text becomes that text plus " (+" and the formatted price plus
        // ")".
        if ("exclusive".equals(detail.getBreakfastType()) && breakfast != null && breakfast.getGrossAmount() > 0) {
            breakfastText += " (+" + PriceFormatter.format(breakfast.getGrossAmount(), breakfast.getCurrency(), false) + ")";
        }
        rate.setDisplayBreakfastInfo(breakfastText);
        // The cancellation texts are built from the detail's flags and the deadline, and replace
        // the rate's display texts.
        rate.setDisplayTexts(rateUtil.buildCancellationTexts(detail.getHotDeal(), detail.getPrepayRate(), detail.getGuaranteedReservationOnly(),
                detail.getCancelable(), detail.getCancellationDeadline(), detail.getCreditCardSecurityCodeRequired(), context));
    }
}
