/*
 * Serializable data holder for one hotel deal: prices and discount, several dates, hotel and
 * location details, pictures, texts and a DealType. Every field is public and the accessors only
 * read or assign them, with no validation, conversion or derived values, so any consistency
 * between fields such as priceDeal, priceNormal and discount is left to callers. The copy
 * constructor copies each field by reference, so a copy and its source share their Date objects
 * and the free-extras list.
 */
package com.garnolor.android.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Deal implements Serializable {

    /**
     * Three kinds of deal; dealType stays null until setDealType is called or the copy constructor
     * takes it from another deal.
     */
    public enum DealType {
        DEAL,
        SECRET_DEAL,
        OTHER
    }

    /**
     * A fixed stream id keeps serialized deals readable after edits to the class, as long as the
     * field layout stays compatible; changing the value makes older serialized data fail to load.
     */
    public static final long serialVersionUID = 7183584773735695458L;

    /**
     * The Date fields are mutable objects held by reference: setters keep the caller's instance
     * and getters return it, so calling setTime on a returned Date changes this deal.
     */
    public Date              end;
    public Date              startDate;
    /**
     * Prices are float, with roughly seven significant digits, so a value such as 0.1 is stored
     * approximately and exact == comparisons of computed amounts can fail.
     */
    public float             priceDeal;
    public float             priceNormal;
    /**
     * Primitive numeric and boolean fields default to 0 and false, so an unset value looks the
     * same as a real zero or false.
     */
    public int               stars;
    public int               discount;
    public Date              periodBegin;
    public Date              periodEnd;
    public String            dealCategory;
    public String            dealId;
    public String            hotelName;
    public String            hotelId;
    public String            district;
    public String            city;
    public String            iso3country;
    public String            headerPictureUrl;
    public String            mobilePicture;
    public String            picture1;
    public String            picture2;
    public String            picture3;
    public String            homepagePicture;
    public String            freeExtrasHeadline;
    public String            descriptionHeadline;
    public String            descriptionText;

    /**
     * Held by reference: setFreeExtrasItems stores the caller's list and getFreeExtrasItems
     * returns that same instance, so changes made through either are seen here.
     */
    public List<String>      freeExtrasItems;

    public boolean           soldout;
    public int               ranking;
    public boolean           flexDeal;
    public String            currency;

    public boolean           breakfast;
    public float             rating;

    public int               ratingCount;

    public String            mainHeadlineText1;
    public String            mainHeadlineText2;
    public String            video;
    public String            roomType;
    public String            hotelChain;

    public String            currencyHotel;
    public String            countryFlag;
    /**
     * Boxed Integer, so unlike the primitive fields it can be null; unboxing an unset
     * getLocationId() into an int throws NullPointerException.
     */
    public Integer           locationId;
    /**
     * Coordinates are float; adjacent float values near 50 degrees lie about 0.0000038 apart, so
     * finer decimals are rounded off.
     */
    public float             latitude;
    public float             longitude;
    public String            hotelChainKey;
    public Deal.DealType     dealType;

    public float             breakfastPrice;

    public float             breakfastPriceSpecial;

    /**
     * Leaves every field at its Java default (null, 0 or false) until setters or direct field
     * writes fill them.
     */
    public Deal() {
    }

    public float getPriceDeal() {
        return this.priceDeal;
    }

    public float getPriceNormal() {
        return this.priceNormal;
    }

    public int getRanking() {
        return this.ranking;
    }

    public float getRating() {
        return this.rating;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public int getStars() {
        return this.stars;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public boolean isBreakfast() {
        return this.breakfast;
    }

    public boolean isFlexDeal() {
        return this.flexDeal;
    }

    public boolean isSoldout() {
        return this.soldout;
    }

    public void setEnd(final Date end) {
        this.end = end;
    }

    public void setRanking(final int ranking) {
        this.ranking = ranking;
    }

    public void setSoldout(final boolean soldout) {
        this.soldout = soldout;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setDealCategory(final String dealCategory) {
        this.dealCategory = dealCategory;
    }

    public void setDealId(final String dealId) {
        this.dealId = dealId;
    }

    public void setRating(final float rating) {
        this.rating = rating;
    }

    public int getDiscount() {
        return this.discount;
    }

    public String getDistrict() {
        return this.district;
    }

    public Date getEnd() {
        return this.end;
    }

    public void setHeaderPictureUrl(final String headerPictureUrl) {
        this.headerPictureUrl = headerPictureUrl;
    }

    public String getHeaderPictureUrl() {
        return this.headerPictureUrl;
    }

    public String getHotelChain() {
        return this.hotelChain;
    }

    public String getHotelChainKey() {
        return this.hotelChainKey;
    }

    public String getHotelId() {
        return this.hotelId;
    }

    public String getHotelName() {
        return this.hotelName;
    }

    public String getIso3country() {
        return this.iso3country;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public Integer getLocationId() {
        return this.locationId;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setPicture1(final String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(final String picture2) {
        this.picture2 = picture2;
    }

    public String getMobilePicture() {
        return this.mobilePicture;
    }

    public Date getPeriodBegin() {
        return this.periodBegin;
    }

    public Date getPeriodEnd() {
        return this.periodEnd;
    }

    public String getPicture1() {
        return this.picture1;
    }

    /**
     * Shallow copy of every field: primitives are duplicated, while Strings, the Dates,
     * freeExtrasItems and the other references point to the same objects as the source. A null
     * argument throws NullPointerException on the first read. A field added to the class is not
     * carried over unless it is also assigned here.
     */
    public Deal(final Deal deal) {
        this.soldout = deal.soldout;
        this.ranking = deal.ranking;
        this.dealId = deal.dealId;
        // These assignments share the source's Date instances, so mutating one of them after the
        // copy changes both deals.
        this.periodBegin = deal.periodBegin;
        this.periodEnd = deal.periodEnd;
        this.startDate = deal.startDate;
        this.end = deal.end;
        this.dealCategory = deal.dealCategory;
        this.flexDeal = deal.flexDeal;
        this.priceDeal = deal.priceDeal;
        this.priceNormal = deal.priceNormal;
        this.discount = deal.discount;
        this.currency = deal.currency;
        this.hotelId = deal.hotelId;
        this.hotelName = deal.hotelName;
        this.hotelChain = deal.hotelChain;
        this.hotelChainKey = deal.hotelChainKey;
        this.stars = deal.stars;
        this.breakfast = deal.breakfast;
        this.rating = deal.rating;
        this.ratingCount = deal.ratingCount;
        this.currencyHotel = deal.currencyHotel;
        this.iso3country = deal.iso3country;
        this.countryFlag = deal.countryFlag;
        this.locationId = deal.locationId;
        this.city = deal.city;
        this.latitude = deal.latitude;
        this.longitude = deal.longitude;
        this.district = deal.district;
        this.headerPictureUrl = deal.headerPictureUrl;
        this.mobilePicture = deal.mobilePicture;
        this.picture1 = deal.picture1;
        this.picture2 = deal.picture2;
        this.picture3 = deal.picture3;
        this.homepagePicture = deal.homepagePicture;
        this.video = deal.video;
        this.descriptionHeadline = deal.descriptionHeadline;
        this.descriptionText = deal.descriptionText;
        this.mainHeadlineText1 = deal.mainHeadlineText1;
        this.mainHeadlineText2 = deal.mainHeadlineText2;
        this.freeExtrasHeadline = deal.freeExtrasHeadline;
        // Shares the list object: adding or removing items through either deal changes what the
        // other sees, while setFreeExtrasItems on one replaces only its own reference.
        this.freeExtrasItems = deal.freeExtrasItems;
        this.breakfastPrice = deal.breakfastPrice;
        this.breakfastPriceSpecial = deal.breakfastPriceSpecial;
        this.roomType = deal.roomType;
        // Enum constants are singletons, so sharing the reference is the same as copying the
        // value.
        this.dealType = deal.dealType;
    }

    public void setDiscount(final int discount) {
        this.discount = discount;
    }

    public void setPeriodBegin(final Date periodBegin) {
        this.periodBegin = periodBegin;
    }

    public void setPeriodEnd(final Date periodEnd) {
        this.periodEnd = periodEnd;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * Stores the value as given; priceNormal and discount are not recalculated to match.
     */
    public void setPriceDeal(final float price) {
        this.priceDeal = price;
    }

    public void setPriceNormal(final float priceNormal) {
        this.priceNormal = priceNormal;
    }

    public void setDescriptionHeadline(final String descriptionHeadline) {
        this.descriptionHeadline = descriptionHeadline;
    }

    public void setDescriptionText(final String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setDistrict(final String district) {
        this.district = district;
    }

    public void setFreeExtrasHeadline(final String freeExtrasHeadline) {
        this.freeExtrasHeadline = freeExtrasHeadline;
    }

    /**
     * Returns the stored list itself, or null if none was set, not a copy.
     */
    public List<String> getFreeExtrasItems() {
        return this.freeExtrasItems;
    }

    public void setHomepagePicture(final String homepagePicture) {
        this.homepagePicture = homepagePicture;
    }

    public void setHotelChain(final String hotelChain) {
        this.hotelChain = hotelChain;
    }

    public void setHotelChainKey(final String hotelChainKey) {
        this.hotelChainKey = hotelChainKey;
    }

    public void setHotelId(final String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelName(final String hotelName) {
        this.hotelName = hotelName;
    }

    /**
     * Stores the code as given, with no check of length or case.
     */
    public void setIso3country(final String iso3countryCode) {
        this.iso3country = iso3countryCode;
    }

    public void setMainHeadlineText1(final String mainHeadlineText1) {
        this.mainHeadlineText1 = mainHeadlineText1;
    }

    public void setMainHeadlineText2(final String mainHeadlineText2) {
        this.mainHeadlineText2 = mainHeadlineText2;
    }

    public void setMobilePicture(final String mobilePicture) {
        this.mobilePicture = mobilePicture;
    }

    public String getMainHeadlineText1() {
        return this.mainHeadlineText1;
    }

    public String getMainHeadlineText2() {
        return this.mainHeadlineText2;
    }

    public void setPicture3(final String picture3) {
        this.picture3 = picture3;
    }

    public void setRoomType(final String roomType) {
        this.roomType = roomType;
    }

    public void setVideo(final String video) {
        this.video = video;
    }

    public void setBreakfast(final boolean breakfast) {
        this.breakfast = breakfast;
    }

    public void setFlexDeal(final boolean flexDeal) {
        this.flexDeal = flexDeal;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setStars(final int stars) {
        this.stars = stars;
    }

    public Deal.DealType getDealType() {
        return this.dealType;
    }

    public String getDescriptionHeadline() {
        return this.descriptionHeadline;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    /**
     * Accepts null, which clears the location id.
     */
    public void setLocationId(final Integer locationId) {
        this.locationId = locationId;
    }

    public void setCountryFlag(final String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setRatingCount(final int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setCurrencyHotel(final String currencyHotel) {
        this.currencyHotel = currencyHotel;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public float getBreakfastPriceSpecial() {
        return this.breakfastPriceSpecial;
    }

    public String getCity() {
        return this.city;
    }

    public void setLongitude(final float longitude) {
        this.longitude = longitude;
    }

    public void setFreeExtrasItems(final List<String> freeExtrasItems) {
        this.freeExtrasItems = freeExtrasItems;
    }

    public void setBreakfastPriceSpecial(final float breakfastPriceSpecial) {
        this.breakfastPriceSpecial = breakfastPriceSpecial;
    }

    public void setLatitude(final float latitude) {
        this.latitude = latitude;
    }

    public float getBreakfastPrice() {
        return this.breakfastPrice;
    }

    public void setBreakfastPrice(final float breakfastPrice) {
        this.breakfastPrice = breakfastPrice;
    }

    /**
     * Null is accepted and leaves the type unset.
     */
    public void setDealType(final Deal.DealType dealType) {
        this.dealType = dealType;
    }

}
