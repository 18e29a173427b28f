/*
 * Queues three kinds of web-service requests on the base worker fragment: hotel availability,
 * result pages and price limits. Each is paired with a converter that turns the raw response into
 * a model object. onResponseReceived merges every converted result into one long-lived
 * HotelAvailModel. An availability response replaces offers, counts, location and dates. A
 * result-page response appends offers and adds to the cluster count. A price-limit response copies
 * customer price-limit fields onto the model. The model getter, the distance getter and
 * onResponseReceived are synchronized on this fragment, so reads do not run during a merge.
 */
package com.garnolor.android.searchresult;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPriceLimitRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIPriceLimitResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResultPageRequest;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailResultPageResponse;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSResponse;

import java.util.ArrayList;
import java.util.Date;

import unnamed.DateConverter;
import unnamed.HotelOffer;

public class HotelListWorkerFragment extends WebserviceWorkerFragment {

  // =========================================================================
  // Fields
  // =========================================================================
  
  private HotelAvailModel hotelAvailModel = new HotelAvailModel();

  /**
   * When false, addHotelAvailRequest writes pageResults = 0 into the request before queuing it.
   */
  private boolean pagedSearchEnabled = true;

  /**
   * Stays 0 until an availability response carries a value. After that, the check in
   * onResponseReceived keeps the first value.
   */
  private int maxHotelLocationDistance;

  // =========================================================================
  // Getter/Setter
  // =========================================================================
  
  public boolean isPagedSearchEnabled() {
    return pagedSearchEnabled;
  }
  
  public void setPagedSearchEnabled(boolean pagedSearchEnabled) {
    this.pagedSearchEnabled = pagedSearchEnabled;
  }

  public synchronized HotelAvailModel getHotelAvailModel() {
    return hotelAvailModel;
  }

  public synchronized int getMaxHotelLocationDistance() {
    return maxHotelLocationDistance;
  }

  // =========================================================================
  // Methods
  // =========================================================================

  public long addHotelAvailRequest(HRSHotelAvailRequest request) {
    // A null request skips the paging adjustment and is passed to addRequest unchanged. The
    // request object is modified in place.
    if (request != null && !pagedSearchEnabled) {
      request.searchCriterion.pageResults = 0;
    }
    // Returns the id from addRequest. Each request gets its own converter, which decides what
    // model type reaches onResponseReceived.
    return this.addRequest(request, new AvailResponseConverter());
  }

  public long addHotelAvailResultPageRequest(HRSHotelAvailResultPageRequest request) {
    return this.addRequest(request, new ResultPageConverter());
  }
  
  public long addCiPriceLimitRequest(HRSCIPriceLimitRequest request) {
    return this.addRequest(request, new PriceLimitResultConverter());
  }

  /**
   * Linear scan over the merged offers. Returns false when there are no offers yet or when no
   * offer has the given rate label type.
   */
  public boolean hasHotelAvailModelRateLabelTypes(int rateLabelTypes) {
    ArrayList<HotelOffer> offers = this.getHotelAvailModel().getOffers();
    if (offers != null) {
      for (HotelOffer offer : offers) {
        if (rateLabelTypes == offer.getRateLabelType()) {
          return true;
        }
      }
    }
    return false;
  }

  // =========================================================================
  // Methods from SuperClass/Interfaces
  // =========================================================================

  @Override
  protected synchronized void onResponseReceived(long requestId, WebserviceWorkerFragment.RequestResult searchResult) {
    // The response type selects the merge rule; the result-page type is tested first. Any other
    // response type is ignored.
    if (searchResult.getResponse() instanceof HRSHotelAvailResultPageResponse) {
      HotelAvailModel hotelAvailModel = (HotelAvailModel) searchResult.getResult();
      if (hotelAvailModel != null) {
        if (hotelAvailModel.getOffers() != null) {
          // Appends this page's offers to those already held, so pages add up in arrival order.
          this.hotelAvailModel.addOffers(hotelAvailModel.getOffers());
        }
        // sum up results
        if (hotelAvailModel.getPrimaryClusterResults() != -1) {
          this.hotelAvailModel.setPrimaryClusterResults(this.hotelAvailModel.getPrimaryClusterResults() + hotelAvailModel.getPrimaryClusterResults());
        }
      }
    } else if (searchResult.getResponse() instanceof HRSHotelAvailResponse) {
      final HRSHotelAvailResponse response = (HRSHotelAvailResponse) searchResult.getResponse();
      HotelAvailModel hotelAvailModel = (HotelAvailModel) searchResult.getResult();
      if (hotelAvailModel != null) {
        // Each listed field is overwritten from the new search, including a null offers list.
        // priceLimit, searchName, distanceLimit and pagedResults are not touched here.
        this.hotelAvailModel.setPrimaryClusterResults(hotelAvailModel.getPrimaryClusterResults());
        this.hotelAvailModel.setOffers(hotelAvailModel.getOffers());
        this.hotelAvailModel.setOfferCount(hotelAvailModel.getOfferCount());
        this.hotelAvailModel.setLocationName(hotelAvailModel.getLocationName());
        this.hotelAvailModel.setLocationId(hotelAvailModel.getLocationId());
        this.hotelAvailModel.setPoiId(hotelAvailModel.getPoiId());
        this.hotelAvailModel.setGeoPosition(hotelAvailModel.getGeoPosition());
        this.hotelAvailModel.setCountryCode(hotelAvailModel.getCountryCode());
        this.hotelAvailModel.setLanguage(hotelAvailModel.getLanguage());
        this.hotelAvailModel.setUtcOffsetMinutes(hotelAvailModel.getUtcOffsetMinutes());
        this.hotelAvailModel.setFromDate(hotelAvailModel.getFromDate());
        this.hotelAvailModel.setToDate(hotelAvailModel.getToDate());
      }
      // Only the first non-null distance is kept. A later response cannot change it unless the
      // stored value is still 0.
      if (maxHotelLocationDistance == 0 && response.maxHotelLocationDistance != null) {
        maxHotelLocationDistance = response.maxHotelLocationDistance;
      }
    } else if (searchResult.getResponse() instanceof HRSCIPriceLimitResponse) {
      // The converter returns null for mismatched types, so a null result leaves the model
      // unchanged.
      PriceLimitModel priceLimitModel = (PriceLimitModel)searchResult.getResult();
      if(priceLimitModel != null){
        this.hotelAvailModel.setPriceLimit(priceLimitModel.customerAmount);
        this.hotelAvailModel.setSearchName(priceLimitModel.customerCurrency);
      }
      
    }
  }

  // =========================================================================
  // Inner and Anonymous Classes
  // =========================================================================

  public static class AvailResponseConverter implements WebserviceWorkerFragment.ResponseConverter {
    @Override
    public Object convert(HRSResponse response) {
      // Stays null unless the response is an availability response.
      HotelAvailModel hotelAvailModel = null;
      if (response instanceof HRSHotelAvailResponse) {
        final HRSHotelAvailResponse hotelAvailResponse = (HRSHotelAvailResponse) response;
        hotelAvailModel = new HotelAvailModel();
        // Offers, offer count, UTC offset and cluster count are filled only when the reported
        // count is above 0. With a count of 0 the model keeps offers null, offerCount 0 and
        // primaryClusterResults -1.
        if (hotelAvailResponse.hotelAvailHotelOfferCount.intValue() > 0) {
          hotelAvailModel.setOfferCount(hotelAvailResponse.hotelAvailHotelOfferCount.intValue());
          final ArrayList<HotelOffer> offers = new ArrayList<>();
          for (HRSHotelAvailHotelOffer hrsHotelAvailHotelOffer : hotelAvailResponse.hotelAvailHotelOffers) {
            offers.add(new HotelOffer().fromAvailOffer(hrsHotelAvailHotelOffer));
          }
          hotelAvailModel.setOffers(offers);
          // The UTC offset comes from the first offer's hotel only. It is left at 0 if that hotel
          // or its offset is missing.
          final HRSHotel hotel = hotelAvailResponse.hotelAvailHotelOffers.get(0).hotel;
          if (hotel != null && hotel.utcOffsetMinutes != null) {
            hotelAvailModel.setUtcOffsetMinutes(hotel.utcOffsetMinutes.intValue());
          }
          if (hotelAvailResponse.primaryClusterResults != null) {
            hotelAvailModel.setPrimaryClusterResults(hotelAvailResponse.primaryClusterResults.intValue());
          }
        }
        // Only the first returned location is used. With no locations, the location fields stay
        // null.
        if (hotelAvailResponse.locations != null && hotelAvailResponse.locations.size() > 0) {
          final HRSLocation location = hotelAvailResponse.locations.get(0);
          hotelAvailModel.setLocationName(location.locationName);
          hotelAvailModel.setLocationId(location.locationId);
          hotelAvailModel.setPoiId(location.poiId);
          hotelAvailModel.setGeoPosition(location.geoPosition);
          hotelAvailModel.setCountryCode(location.iso3Country);
          hotelAvailModel.setLanguage(location.locationLanguage);
        }
        // Each date is converted on its own, so either one can be present without the other.
        if (hotelAvailResponse.from != null) {
          hotelAvailModel.setFromDate(DateConverter.toDate(hotelAvailResponse.from));
        }
        if (hotelAvailResponse.to != null) {
          hotelAvailModel.setToDate(DateConverter.toDate(hotelAvailResponse.to));
        }
      }
      return hotelAvailModel;
    }
  }

  public static class ResultPageConverter implements WebserviceWorkerFragment.ResponseConverter {
    @Override
    public Object convert(HRSResponse response) {
      // Fills only offers and the cluster count. Location, dates and offer count are left at their
      // defaults, since the merge never reads them for pages.
      HotelAvailModel hotelAvailModel = null;
      if (response instanceof HRSHotelAvailResultPageResponse) {
        final HRSHotelAvailResultPageResponse resultPageResponse = (HRSHotelAvailResultPageResponse) response;
        hotelAvailModel = new HotelAvailModel();
        // A page with a count of 0 yields a model with null offers and cluster count -1, which the
        // merge treats as adding nothing.
        if (resultPageResponse.hotelAvailHotelOfferCount.intValue() > 0) {
          final ArrayList<HotelOffer> offers = new ArrayList<HotelOffer>();
          for (HRSHotelAvailHotelOffer hrsHotelAvailHotelOffer : resultPageResponse.hotelAvailHotelOffers) {
            offers.add(new HotelOffer().fromAvailOffer(hrsHotelAvailHotelOffer));
          }
          hotelAvailModel.setOffers(offers);
          if (resultPageResponse.primaryClusterResults != null) {
            hotelAvailModel.setPrimaryClusterResults(resultPageResponse.primaryClusterResults.intValue());
          }
        }
      }
      return hotelAvailModel;
    }
  }

  public static class PriceLimitResultConverter implements WebserviceWorkerFragment.ResponseConverter {
    @Override
    public Object convert(HRSResponse response) {
      // The customer pair and the CI pair are filled independently. A missing amount leaves its
      // amount at 0.0 and its currency null.
      PriceLimitModel priceLimitModel = null;
      if (response instanceof HRSCIPriceLimitResponse) {
        priceLimitModel = new PriceLimitModel();
        HRSCIPriceLimitResponse priceLimitResponse = (HRSCIPriceLimitResponse) response;
        
        if(priceLimitResponse.priceLimitCustomer != null && priceLimitResponse.priceLimitCustomer.amount != null){
          priceLimitModel.setCustomerAmount(priceLimitResponse.priceLimitCustomer.amount.doubleValue());
          priceLimitModel.setCustomerCurrency(priceLimitResponse.priceLimitCustomer.isoCurrency);
        }
        
        if(priceLimitResponse.priceLimitCI != null && priceLimitResponse.priceLimitCI.amount != null){
          priceLimitModel.setCiAmount(priceLimitResponse.priceLimitCI.amount.doubleValue());
          priceLimitModel.setCiCurrency(priceLimitResponse.priceLimitCI.isoCurrency);
        }

      }
      return priceLimitModel;
    }
  }
  
  /**
   * Plain holder for the two amount and currency pairs. The outer class reads customerAmount and
   * customerCurrency directly, since nested-class private fields are visible to it.
   */
  public static class PriceLimitModel{
    private double customerAmount;
    private String customerCurrency; 
    
    private double ciAmount;
    private String ciCurrency;
    
    public void setCustomerAmount(double customerAmount) {
      this.customerAmount = customerAmount;
    }
    
    public void setCiAmount(double ciAmount) {
      this.ciAmount = ciAmount;
    }
    
    public void setCustomerCurrency(String customerCurrency) {
      this.customerCurrency = customerCurrency;
    }
    
    public void setCiCurrency(String ciCurrency) {
      this.ciCurrency = ciCurrency;
    }
  }

  public static class HotelAvailModel {

    /**
     * -1 marks that no cluster count has been received. The merge code tests for this value.
     */
    private int primaryClusterResults = -1;

    private int offerCount = 0;

    private double priceLimit = 0;
    private String searchName = null;

    /**
     * -1 is the default until setDistanceLimit is called.
     */
    private int distanceLimit = -1;

    private boolean pagedResults = false;

    private String locationName;

    private int utcOffsetMinutes;

    private Integer poiId;
    private String countryCode;
    private Integer locationId;
    private HRSGeoPosition geoPosition;
    private HRSLanguage language;
    private Date fromDate;
    private Date toDate;

    /**
     * Null until a converter or merge supplies a list. Readers must handle null.
     */
    private ArrayList<HotelOffer> offers;

    public ArrayList<HotelOffer> getOffers() {
      return offers;
    }


    /**
     * Find the offer with the given identifier.
     * 
     * @param offerId
     * @return HotelOffer with the given ID or null if ID could not be found.
     */
    public HotelOffer findOffer(final String offerId) {
      // Linear scan that returns the first offer whose id equals offerId. A null offerId never
      // matches, so the result is null.
      if (offers != null) {
        for (HotelOffer offer : offers) {
          if (offerId != null && offerId.equals(offer.getOfferId())) {
            return offer;
          }
        }      
      }
      return null;
    }

    public void setOffers(ArrayList<HotelOffer> offers) {
      this.offers = offers;
    }

    /**
     * When no list is held yet, the passed list object itself becomes the model's list. Later
     * pages are then appended into that same object.
     */
    public void addOffers(ArrayList<HotelOffer> offers) {
      if (this.offers == null) {
        this.offers = offers;
      } else {
        this.offers.addAll(offers);
      }
    }

    public int getPrimaryClusterResults() {
      return primaryClusterResults;
    }

    public void setPrimaryClusterResults(int primaryClusterResults) {
      this.primaryClusterResults = primaryClusterResults;
    }

    public int getOfferCount() {
      return offerCount;
    }

    public void setOfferCount(int offerCount) {
      this.offerCount = offerCount;
    }

    public double getPriceLimit() {
      return priceLimit;
    }

    public void setPriceLimit(double priceLimit) {
      this.priceLimit = priceLimit;
    }

    public int getDistanceLimit() {
      return distanceLimit;
    }

    public void setDistanceLimit(int distanceLimit) {
      this.distanceLimit = distanceLimit;
    }

    public boolean isPagedResults() {
      return pagedResults;
    }

    public void setPagedResults(boolean pagedResults) {
      this.pagedResults = pagedResults;
    }

    public String getSearchName() {
      return searchName;
    }

    public void setSearchName(String searchName) {
      this.searchName = searchName;
    }

    public Date getToDate() {
      return toDate;
    }

    public void setToDate(Date toDate) {
      this.toDate = toDate;
    }

    public Date getFromDate() {
      return fromDate;
    }

    public void setFromDate(Date fromDate) {
      this.fromDate = fromDate;
    }

    public String getLocationName() {
      return locationName;
    }

    public void setLocationName(String locationName) {
      this.locationName = locationName;
    }

    public int getUtcOffsetMinutes() {
      return utcOffsetMinutes;
    }

    public void setUtcOffsetMinutes(int utcOffsetMinutes) {
      this.utcOffsetMinutes = utcOffsetMinutes;
    }

    public Integer getPoiId() {
      return poiId;
    }

    public void setPoiId(Integer poiId) {
      this.poiId = poiId;
    }

    public String getCountryCode() {
      return countryCode;
    }

    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }

    public Integer getLocationId() {
      return locationId;
    }

    public void setLocationId(Integer locationId) {
      this.locationId = locationId;
    }

    public HRSGeoPosition getGeoPosition() {
      return geoPosition;
    }

    public void setGeoPosition(HRSGeoPosition geoPosition) {
      this.geoPosition = geoPosition;
    }

    public HRSLanguage getLanguage() {
      return language;
    }

    public void setLanguage(HRSLanguage language) {
      this.language = language;
    }
  }
}
