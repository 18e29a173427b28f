/*
 * Loads the deal list from the web service and turns it into the app's Deal objects. loadDeals
 * builds an empty HRSHotelDealListRequest and lets requestBuildHelper fill the fields every
 * request carries. It then optionally sets the language, runs the request through the landscape to
 * get an HRSHotelDealListResponse, and copies each DealOffer into a Deal field by field. The
 * nested classes only give Simple XML the shapes of that request and answer. One date that fails
 * to parse aborts the whole load.
 */
package unnamed;

import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The deals of the day, asked from the web service (operation hotelDealList): each a hotel with its
 * normal and its deal price, valid on the days from startDate to endDate for stays from periodBegin
 * to periodEnd.
 */
public class DealsManager {

    public final WebserviceOperationLandscape landscape;
    public final WebserviceRequestBuildHelper requestBuildHelper;

    @Inject
    public DealsManager(WebserviceOperationLandscape landscape, WebserviceRequestBuildHelper requestBuildHelper) {
        this.landscape = landscape;
        this.requestBuildHelper = requestBuildHelper;
    }

    /** The deals in the language given (ISO 639 code), or the user's when null. */
    public List<Deal> loadDeals(String language) throws HRSException {
        HRSHotelDealListRequest request = new HRSHotelDealListRequest();
        requestBuildHelper.fillCommonFields(request, true);
        // The language is applied after fillCommonFields, so nothing that call writes into the
        // locale can replace it; with null the filled-in locale is kept.
        if (language != null) {
            request.getLocale().setLanguage(new HRSLanguage(language, null));
        }
        List<Deal> deals = new ArrayList<>();
        for (DealOffer offer : landscape.execute(request, HRSHotelDealListResponse.class).deals) {
            Deal deal = new Deal();
            deal.dealId = offer.dealId;
            deal.hotelId = offer.hotelKey;
            deal.hotelName = offer.hotel.hotelName;
            deal.city = offer.hotel.city;
            deal.district = offer.hotel.district;
            deal.iso3country = offer.hotel.iso3Country;
            deal.locationId = offer.hotel.locationId;
            // A missing category gives 0 stars instead of failing to unbox.
            deal.stars = offer.hotel.category != null ? offer.hotel.category : 0;
            if (offer.hotel.geoPosition != null) {
                deal.latitude = offer.hotel.geoPosition.getLatitude().floatValue();
                deal.longitude = offer.hotel.geoPosition.getLongitude().floatValue();
            }
            // Prices use the gross amounts reduced to float; the currency is read from the deal
            // price alone.
            deal.priceNormal = offer.priceNormal.getGrossAmount().floatValue();
            deal.priceDeal = offer.priceDeal.getGrossAmount().floatValue();
            deal.currency = offer.priceDeal.getIsoCurrency();
            deal.discount = offer.discount;
            deal.breakfast = offer.breakfast;
            deal.startDate = date(offer.startDate);
            deal.end = date(offer.endDate);
            deal.periodBegin = date(offer.periodBegin);
            deal.periodEnd = date(offer.periodEnd);
            // The same picture address goes into both picture fields.
            deal.headerPictureUrl = offer.pictureUrl;
            deal.mobilePicture = offer.pictureUrl;
            deal.dealType = Deal.DealType.DEAL;
            deals.add(deal);
        }
        return deals;
    }

    /**
     * Parses a yyyy-MM-dd day to midnight in the device's time zone, with a new format per call
     * because SimpleDateFormat holds mutable state. An unreadable day becomes an HRSException with
     * code -1 and the parse message, so callers handle one exception type.
     */
    private static Date date(String day) throws HRSException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException e) {
            throw new HRSException(-1, e.getMessage(), e);
        }
    }

    /**
     * Simple XML maps every field of these classes and requires none, so absent elements leave
     * fields at their defaults; this request adds no fields to HRSRequest.
     */
    @Default(value = DefaultType.FIELD, required = false)
    public static class HRSHotelDealListRequest extends HRSRequest {
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class HRSHotelDealListResponse extends HRSResponse {
        /**
         * Inline with entry deals: each repeated deals element becomes one DealOffer without a
         * wrapping list element; the list starts empty rather than null.
         */
        @ElementList(entry = "deals", inline = true, required = false)
        public List<DealOffer> deals = new ArrayList<>();
    }

    @Default(value = DefaultType.FIELD, required = false)
    public static class DealOffer {
        public String dealId;
        public String hotelKey;
        public HRSHotel hotel;
        public HRSPrice priceNormal;
        public HRSPrice priceDeal;
        public int discount;
        public boolean breakfast;
        public String startDate;
        public String endDate;
        public String periodBegin;
        public String periodEnd;
        public String pictureUrl;
    }
}
