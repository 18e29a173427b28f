/*
 * Holds the values of a search filter (a destination string, numeric limits, on/off flags and
 * three string sets) and carries them between Android components as a Parcelable. Instances come
 * from the empty constructor, the copy constructor or a Parcel. writeToParcel and the Parcel
 * constructor must use one fixed field order. countActiveFilters and isNotEmpty measure how much
 * of the filter is set, and the adds, removes, getAdded, getRemoved and has Change methods compare
 * this object with another to report which values differ between the two.
 */
package com.garnolor.android.common.components.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import unnamed.StringUtils;

public class FilterSettings implements Parcelable {

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<FilterSettings> CREATOR = new Parcelable.Creator<FilterSettings>() {
        @Override
        public FilterSettings[] newArray(int size) {
            return new FilterSettings[size];
        }
        
        @Override
        public FilterSettings createFromParcel(Parcel parcel) {
            return new FilterSettings(parcel);
        }
    };
    
    /**
     * Starts as an empty string, but a Parcel can bring back null; countActiveFilters uses
     * TextUtils.isEmpty and isNotEmpty uses StringUtils.isEmpty, so both null and "" mean no
     * destination there.
     */
    public String destination = "";

    /**
     * Zero counts as not set in countActiveFilters; any positive value counts as one active
     * filter.
     */
    public int starRating;

    public Set<String> brands;

    public double distance;

    public int minPrice;

    public int maxPrice;

    public double guestRating;

    public boolean breakfast;

    public boolean parking;

    public boolean pets;

    public boolean nearby;

    public Set<String> features;

    public boolean freeCancellation = false;

    public boolean prepayment = false;

    public Set<String> categories;

    /**
     * The three sets start empty rather than null, because countActiveFilters and reset call
     * methods on them directly.
     */
    public FilterSettings() {
        features   = new HashSet<String>();
        brands     = new HashSet<String>();
        categories = new HashSet<String>();
    }

    /**
     * A null source leaves the empty defaults. Otherwise the three sets are copies of the source's,
     * so adding to, removing from or resetting either object leaves the other as it was.
     */
    public FilterSettings(FilterSettings other) {
        features   = new HashSet<String>();
        brands     = new HashSet<String>();
        categories = new HashSet<String>();

        
        if (other != null) {
            this.destination = other.getDestination ();
            this.starRating = other.getStarRating ();
            this.distance = other.getDistance ();

            this.minPrice = other.getMinPrice ();
            this.maxPrice = other.getMaxPrice ();

            this.guestRating = other.getGuestRating ();

            this.nearby = other.isNearby ();
            this.breakfast = other.isBreakfast ();
            this.parking = other.isParking ();
            this.pets = other.isPets ();

            this.features   = new HashSet<String>(other.getFeatures ());
            this.brands     = new HashSet<String>(other.getBrands ());
            this.categories = new HashSet<String>(other.getCategories ());

            this.freeCancellation = other.isFreeCancellation ();
            this.prepayment = other.isPrepayment ();
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: destination, starRating,
     * distance, minPrice, maxPrice, guestRating, the six flags, then features, brands and
     * categories; reordering one side without the other shifts every later value.
     */
    public FilterSettings(Parcel parcel) {
        
        this.features   = new HashSet<String>();
        this.brands     = new HashSet<String>();
        this.categories = new HashSet<String>();
        
        this.destination = parcel.readString();
        this.starRating = parcel.readInt();
        this.distance = parcel.readDouble();

        this.minPrice = parcel.readInt();
        this.maxPrice = parcel.readInt();

        this.guestRating = parcel.readDouble();

        // Each flag is stored as an int, and only 1 reads back as true, which matches the 1 or 0
        // that writeToParcel writes.
        this.nearby = parcel.readInt() == 1;
        this.breakfast = parcel.readInt() == 1;
        this.parking = parcel.readInt() == 1;
        this.pets = parcel.readInt() == 1;

        this.freeCancellation = parcel.readInt() == 1;
        this.prepayment = parcel.readInt() == 1;

        // Sets travel as string lists; building a HashSet from the list drops any duplicates and
        // discards the list order.
        List<String> featurelist = new ArrayList<String>();
        parcel.readStringList(featurelist);
        this.features = new HashSet<String>(featurelist);

        List<String> brandlist = new ArrayList<String>();
        parcel.readStringList(brandlist);
        this.brands = new HashSet<String>(brandlist);

        List<String> categorylist = new ArrayList<String>();
        parcel.readStringList(categorylist);
        this.categories = new HashSet<String>(categorylist);
        
    }

    /**
     * Each set scalar or flag adds one, the price range adds one whether either bound or both are
     * above zero, and every element of the three sets adds one more; for example a non-empty
     * destination, minPrice 50, maxPrice 0 and two brands give 1 + 1 + 2 = 4.
     */
    public int countActiveFilters(){
        int count = 0;
        if (!TextUtils.isEmpty(destination)){
            count++;
        }
        if (minPrice > 0 || maxPrice > 0){
            count++;
        }
        if (freeCancellation){
            count++;
        }
        if (nearby){
            count++;
        }
        if (prepayment){
            count++;
        }
        if (distance > 0){
            count++;
        }
        if (starRating > 0){
            count++;
        }
        if (guestRating > 0){
            count++;
        }
        if (breakfast){
            count++;
        }
        if (parking){
            count++;
        }
        if (pets){
            count++;
        }
        // Throws NullPointerException if any set was replaced with null through a setter.
        return count + brands.size() + categories.size() + features.size();
    }

    /**
     * Returns the live set, so changes made through it change this object and its hash code.
     */
    public Set<String> getBrands() {
        return brands;
    }

    public Set<String> getCategories() {
        return categories;
    }

    /**
     * True only when this object has breakfast set and the argument does not; for this = true and
     * argument = false the result is true, for any other pair it is false.
     */
    public boolean addsBreakfast(@Nonnull FilterSettings filterSettingsNew) {
        return !filterSettingsNew.breakfast && breakfast;
    }

    /**
     * The reverse case of addsBreakfast: true only when the argument has breakfast set and this
     * object does not.
     */
    public boolean removesBreakfast(@Nonnull FilterSettings filterSettingsNew) {
        return filterSettingsNew.breakfast && !breakfast;
    }

    public boolean addsParking(@Nonnull FilterSettings filterSettingsNew) {
        return !filterSettingsNew.parking && parking;
    }

    public boolean addsPets(@Nonnull FilterSettings filterSettingsNew) {
        return !filterSettingsNew.pets && pets;
    }

    public boolean addsNearby(@Nonnull FilterSettings filterSettingsNew) {
        return !filterSettingsNew.nearby && nearby;
    }

    public boolean removesNearby(@Nonnull FilterSettings filterSettingsNew) {
        return filterSettingsNew.nearby && !nearby;
    }

    public boolean addsPrepayment(@Nonnull FilterSettings filterSettingsNew) {
        return !filterSettingsNew.prepayment && prepayment;
    }

    /**
     * Elements in the argument's brands that this object lacks; with this {A, B} and argument {B,
     * C} the result is [C], and getRemovedBrands gives [A]. Order follows HashSet iteration, so it
     * is not stable.
     */
    public List<String> getAddedBrands(@Nonnull FilterSettings filterSettingsNew) {
        List<String> added = new ArrayList<String>(filterSettingsNew.brands);
        added.removeAll(new ArrayList<String>(brands));
        return added;
    }

    public List<String> getRemovedBrands(@Nonnull FilterSettings filterSettingsNew) {
        List<String> removed = new ArrayList<String>(brands);
        removed.removeAll(new ArrayList<String>(filterSettingsNew.brands));
        return removed;
    }

    public List<String> getAddedCategories(@Nonnull FilterSettings filterSettingsNew) {
        List<String> added = new ArrayList<String>(filterSettingsNew.categories);
        added.removeAll(new ArrayList<String>(categories));
        return added;
    }

    public List<String> getRemovedCategories(@Nonnull FilterSettings filterSettingsNew) {
        List<String> removed = new ArrayList<String>(categories);
        removed.removeAll(new ArrayList<String>(filterSettingsNew.categories));
        return removed;
    }

    public List<String> getAddedFeatures(@Nonnull FilterSettings filterSettingsNew) {
        List<String> added = new ArrayList<String>(filterSettingsNew.features);
        added.removeAll(new ArrayList<String>(features));
        return added;
    }

    public List<String> getRemovedFeatures(@Nonnull FilterSettings filterSettingsNew) {
        List<String> removed = new ArrayList<String>(features);
        removed.removeAll(new ArrayList<String>(filterSettingsNew.features));
        return removed;
    }

    /**
     * A change to either bound counts, so moving only minPrice from 0 to 50 returns true.
     */
    public boolean hasPriceChange(@Nonnull FilterSettings filterSettingsNew) {
        return (maxPrice != filterSettingsNew.maxPrice || minPrice != filterSettingsNew.minPrice);
    }

    /**
     * Uses exact double comparison, so a NaN distance on either side always reports a change.
     */
    public boolean hasDistanceChange(@Nonnull FilterSettings filterSettingsNew) {
        return !(distance == filterSettingsNew.distance);
    }

    public boolean hasRatingChange(@Nonnull FilterSettings filterSettingsNew) {
        return !(guestRating == filterSettingsNew.guestRating);
    }

    public boolean hasStarChange(@Nonnull FilterSettings filterSettingsNew) {
        return starRating != filterSettingsNew.starRating;
    }

    /**
     * Folds in the same fields that equals compares; 1231 and 1237 are the values Boolean.hashCode
     * uses for true and false, and the doubles are mixed as Double.hashCode does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (freeCancellation ? 1231 : 1237);
        result = prime * result + (prepayment ? 1231 : 1237);
        result = prime * result + ((brands == null) ? 0 : brands.hashCode());
        result = prime * result + ((destination == null) ? 0 : destination.hashCode());
        result = prime * result + ((features == null) ? 0 : features.hashCode());
        long temp;
        temp = Double.doubleToLongBits(guestRating);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + minPrice;
        result = prime * result + maxPrice;
        temp = Double.doubleToLongBits(distance);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + starRating;
        result = prime * result + (breakfast ? 1231 : 1237);
        result = prime * result + (parking ? 1231 : 1237);
        result = prime * result + (pets ? 1231 : 1237);
        result = prime * result + (nearby ? 1231 : 1237);
        result = prime * result + ((categories == null) ? 0 : categories.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof rather than a class check, so a subclass instance with the same values
        // compares equal.
        if (!(obj instanceof FilterSettings))
            return false;
        FilterSettings other = (FilterSettings) obj;
        if (freeCancellation != other.freeCancellation)
            return false;
        if (prepayment != other.prepayment)
            return false;
        if (brands == null) {
            if (other.brands != null)
                return false;
        } else if (!brands.equals(other.brands))
            return false;
        if (destination == null) {
            if (other.destination != null)
                return false;
        } else if (!destination.equals(other.destination))
            return false;
        if (features == null) {
            if (other.features != null)
                return false;
        } else if (!features.equals(other.features))
            return false;
        // Doubles are compared with != here, so 0.0 and -0.0 compare equal and NaN never equals
        // NaN.
        if (guestRating != other.guestRating)
            return false;
        if (minPrice != other.minPrice)
            return false;
        if (maxPrice != other.maxPrice)
            return false;
        if (distance != other.distance)
            return false;
        if (starRating != other.starRating)
            return false;
        if (breakfast != other.breakfast)
            return false;
        if (parking != other.parking)
            return false;
        if (pets != other.pets)
            return false;
        if (nearby != other.nearby)
            return false;
        if (categories == null) {
            if (other.categories != null)
                return false;
        } else if (!categories.equals(other.categories))
            return false;
        return true;
    }

    public String getDestination() {
        return destination;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getStarRating() {
        return starRating;
    }

    public double getGuestRating() {
        return guestRating;
    }

    public Set<String> getFeatures() {
        return features;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isFreeCancellation() {
        return freeCancellation;
    }

    public boolean isPrepayment() {
        return prepayment;
    }

    public boolean isBreakfast() {
        return breakfast;
    }

    public boolean isParking() {
        return parking;
    }

    public boolean isNearby() {
        return nearby;
    }

    public boolean isPets() {
        return pets;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setMinPrice(int price) {
        this.minPrice = price;
    }

    public void setMaxPrice(int price) {
        this.maxPrice = price;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public void setGuestRating(double guestRating) {
        this.guestRating = guestRating;
    }

    public void setFreeCancellation(boolean freeCancellation) {
        this.freeCancellation = freeCancellation;
    }

    public void setPrepayment(boolean prepayment) {
        this.prepayment = prepayment;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBreakfast(boolean breakfast) {
        this.breakfast = breakfast;
    }

    public void setParking(boolean parking) {
        this.parking = parking;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setPets(boolean pets) {
        this.pets = pets;
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes by the caller show up here; the
     * three set setters also accept null, which countActiveFilters and reset do not handle.
     */
    public void setFeatures(Set<String> features) {
        this.features = features;
    }

    public void setBrands(Set<String> brands) {
        this.brands = brands;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories;
    }

    /**
     * Sets are cleared in place rather than replaced. The sets must be non-null.
     */
    public void reset(){
        destination = "";
        minPrice = 0;
        maxPrice = 0;
        starRating = 0;
        guestRating = 0.0;
        distance = 0.0;
        freeCancellation = false;
        prepayment = false;
        breakfast = false;
        parking = false;
        pets = false;
        nearby = false;

        // Because the sets are emptied in place, any set reference obtained earlier from
        // getBrands, getCategories or getFeatures is emptied as well.
        brands.clear();
        categories.clear();
        features.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads; booleans go out as 1 or 0 and each
     * set is copied into a list first, because Parcel writes string lists, not sets.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(destination);
        parcel.writeInt(starRating);
        parcel.writeDouble(distance);

        parcel.writeInt(minPrice);
        parcel.writeInt(maxPrice);

        parcel.writeDouble(guestRating);

        parcel.writeInt(nearby ? 1 : 0);
        parcel.writeInt(breakfast ? 1 : 0);
        parcel.writeInt(parking ? 1 : 0);
        parcel.writeInt(pets ? 1 : 0);

        parcel.writeInt(freeCancellation ? 1 : 0);
        parcel.writeInt(prepayment ? 1 : 0);

        parcel.writeStringList(new ArrayList<String>(features));

        parcel.writeStringList(new ArrayList<String>(brands));

        parcel.writeStringList(new ArrayList<String>(categories));
    }
    
    /**
     * Returns true as soon as any one of the listed conditions fails. nearby, freeCancellation,
     * prepayment and categories are not examined, and brands and features count only when they
     * hold one of the specific values listed, so the result can differ from hasActiveFilters.
     */
    public boolean isNotEmpty() {
        // The null checks on brands and features let this method accept sets that were replaced
        // with null, unlike countActiveFilters.
        if (StringUtils.isEmpty(destination) && 
                minPrice <= 0 && 
                maxPrice <= 0 && 
                !(distance > 0) &&
                starRating <= 0 &&
                !(guestRating > 0) &&
                !breakfast &&
                !parking &&
                !pets &&
                 (brands == null || (!brands.contains("5430") && !brands.contains("5225") && !brands.contains("3310"))) &&
                 (features == null || !features.contains("wellness"))) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * At least one filter is set.
	 */
	public boolean hasActiveFilters ()
	{
		return countActiveFilters () > 0;
	}
}
