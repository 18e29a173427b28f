/*
 * Holds a hotel search result sort choice and two business-tariff flags, and passes them between
 * Android components as a Parcelable. The nested SortType enum ties each choice to a comparator
 * class, a position in the localized sort arrays, and flags for local ordering, requery and
 * optional info text. When no sort is set, getSortType falls back to the value stored in
 * AppPreferences, mapped through SortType.fromSortValue. The static helpers map a displayed sort
 * label back to a view id or to that id's resource name.
 */
package com.garnolor.android.common.components.filter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.garnolor.android.common.R;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BusinessTariffComparator;
import unnamed.CategoryDescComparator;
import unnamed.CorporateHotelsComparator;
import unnamed.DistanceComparator;
import unnamed.HotTariffComparator;
import unnamed.MobileSpecialComparator;
import unnamed.NameAscComparator;
import unnamed.NameDescComparator;
import unnamed.NullCheck;
import unnamed.PriceAscBreakfastComparator;
import unnamed.PriceAscComparator;
import unnamed.PriceDescBreakfastComparator;
import unnamed.PriceDescComparator;
import unnamed.RatingComparator;
import unnamed.RecommendationComparator;

public class SortingSettings implements Parcelable {

   /**
    * Required by Parcelable. createFromParcel delegates to the Parcel constructor, which must read
    * fields in the order writeToParcel writes them.
    */
   public static final Creator<SortingSettings> CREATOR = new Creator<SortingSettings>() {
      public SortingSettings createFromParcel(Parcel in) {
         return new SortingSettings(in);
      }

      public SortingSettings[] newArray(int size) {
         return new SortingSettings[size];
      }
   };
   public boolean hasBusinessTariff;
   public boolean hasBusinessGoldTariff;
   /**
    * Null means no explicit choice. getSortType then resolves one from preferences without storing
    * it here.
    */
   public SortingSettings.SortType sortType;

   public SortingSettings() {
   }

   /**
    * Copies all three fields. The enum value is shared, which is harmless because enum constants
    * are single instances.
    */
   public SortingSettings(SortingSettings sortingSettings) {
      this.sortType = sortingSettings.sortType;
      this.hasBusinessGoldTariff = sortingSettings.hasBusinessGoldTariff;
      this.hasBusinessTariff = sortingSettings.hasBusinessTariff;
   }

   /**
    * Reads in the same order writeToParcel writes: sort name, then business flag, then gold flag.
    * A null sortType is written as an empty string, and valueOf("") throws
    * IllegalArgumentException, so the catch is what turns it back into null. A name that matches
    * no constant ends up as null the same way.
    */
   public SortingSettings(Parcel in) {

      try {
         String sortType = in.readString();
         if(sortType != null) {
            this.sortType = SortingSettings.SortType.valueOf(sortType);
         } else {
            this.sortType = null;
         }
      } catch (IllegalArgumentException e) {
         this.sortType = null;
      }
      // Any nonzero byte counts as true; writeToParcel only writes 0 or 1.
      this.hasBusinessTariff = in.readByte() != 0;
      this.hasBusinessGoldTariff = in.readByte() != 0;
   }

   /**
    * Compares sort against each localized label in turn and returns the full resource name of the
    * matching view id. For example, the label of Result_Sort_Price_Ascending yields that id's
    * name. No match returns the empty string. sort must not be null, since equals is called on it.
    * The chain must stay in step with getSortResourceId.
    */
   public static String getSortResourceName(Context context, String sort) {
      String name = "";
      if(sort.equals(context.getString(R.string.Result_Sort_Recommendation_Descending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Recommendation_Descending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Business_Tariff))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Business_Tariff);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Company_Rates))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Company_Rates);
      } else if(sort.equals(context.getString(R.string.Result_Sort_MobileSpecial))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_MobileSpecial);
      } else if(sort.equals(context.getString(R.string.Result_Sort_HotDeal))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_HotDeal);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Distance_Ascending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Distance_Ascending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_Ascending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Price_Ascending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_Descending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Price_Descending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_With_Breakfast_Ascending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Price_With_Breakfast_Ascending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_With_Breakfast_Descending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Price_With_Breakfast_Descending);
      } else if(sort.equals(context.getString(R.string.Hotel_HRS_Stars))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_Stars_Descending);
      } else if(sort.equals(context.getString(R.string.Hotel_Detail_Rating_Sort_Descending))) {
         name = context.getResources().getResourceName(R.id.Hotel_Detail_Rating_Sort_Descending);
      } else if(sort.equals(context.getString(R.string.Result_Sort_ByName))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_ByName);
      } else if(sort.equals(context.getString(R.string.Result_Sort_ByName_Descending))) {
         name = context.getResources().getResourceName(R.id.Result_Sort_ByName_Descending);
      }

      return name;
   }

   /**
    * Uses the same label-to-id chain as getSortResourceName but returns the raw id, or 0 when
    * nothing matches.
    */
   public static int getSortResourceId(Context context, String sort) {
      int id = 0;
      if(sort.equals(context.getString(R.string.Result_Sort_Recommendation_Descending))) {
         id = R.id.Result_Sort_Recommendation_Descending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Business_Tariff))) {
         id = R.id.Result_Sort_Business_Tariff;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Company_Rates))) {
         id = R.id.Result_Sort_Company_Rates;
      } else if(sort.equals(context.getString(R.string.Result_Sort_MobileSpecial))) {
         id = R.id.Result_Sort_MobileSpecial;
      } else if(sort.equals(context.getString(R.string.Result_Sort_HotDeal))) {
         id = R.id.Result_Sort_HotDeal;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Distance_Ascending))) {
         id = R.id.Result_Sort_Distance_Ascending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_Ascending))) {
         id = R.id.Result_Sort_Price_Ascending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_Descending))) {
         id = R.id.Result_Sort_Price_Descending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_With_Breakfast_Ascending))) {
         id = R.id.Result_Sort_Price_With_Breakfast_Ascending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_Price_With_Breakfast_Descending))) {
         id = R.id.Result_Sort_Price_With_Breakfast_Descending;
      } else if(sort.equals(context.getString(R.string.Hotel_HRS_Stars))) {
         id = R.id.Result_Sort_Stars_Descending;
      } else if(sort.equals(context.getString(R.string.Hotel_Detail_Rating_Sort_Descending))) {
         id = R.id.Hotel_Detail_Rating_Sort_Descending;
      } else if(sort.equals(context.getString(R.string.Result_Sort_ByName))) {
         id = R.id.Result_Sort_ByName;
      } else if(sort.equals(context.getString(R.string.Result_Sort_ByName_Descending))) {
         id = R.id.Result_Sort_ByName_Descending;
      }

      return id;
   }

   /**
    * Preferences are consulted on every call while sortType is null, so a later preference change
    * is seen. hasSortType still reports false in that case. With no preferences instance the
    * result is HRS_RECOMMENDATION.
    */
   public SortingSettings.SortType getSortType(Context context) {
      if(this.sortType == null) {
         AppPreferences preferences = AppPreferences.getInstance();
         return NullCheck.isNull(preferences)?SortingSettings.SortType.HRS_RECOMMENDATION:SortingSettings.SortType.fromSortValue(context, preferences.getSortValue());
      }
      return this.sortType;
   }

   /**
    * No file descriptors are written, so no content flags are set.
    */
   public int describeContents() {
      return 0;
   }

   /**
    * Compares the same three fields that hashCode mixes, which keeps the two consistent. Enum
    * values compare by identity.
    */
   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(!(obj instanceof SortingSettings)) {
         return false;
      } else {
         SortingSettings other = (SortingSettings)obj;
         if(this.hasBusinessTariff != other.hasBusinessTariff) {
            return false;
         } else if(this.hasBusinessGoldTariff != other.hasBusinessGoldTariff) {
            return false;
         } else {
            return this.sortType == other.sortType;
         }
      }
   }

   /**
    * Starts from 1 and folds in each field with the multiplier 31. 1231 and 1237 are the values
    * Boolean.hashCode uses for true and false. For example, both flags false and sortType null
    * give 31*1+1237 = 1268, then 1268*31+1237 = 40545, then 40545*31+0 = 1256895.
    */
   public int hashCode() {
      byte result = 1;
      int result1 = 31 * result + (this.hasBusinessTariff?1231:1237);
      result1 = 31 * result1 + (this.hasBusinessGoldTariff?1231:1237);
      result1 = 31 * result1 + (this.sortType == null?0:this.sortType.hashCode());
      return result1;
   }

   public String toString() {
      return "SortingSettings [sortType=" + this.sortType + ", isCurrentLocationSearch=, hasBusinessTariff=" + this.hasBusinessTariff + ", hasBusinessGoldTariff=" + this.hasBusinessGoldTariff + "]";
   }

   /**
    * Reports only an explicit choice; getSortType may still return a value when this is false.
    */
   public boolean hasSortType() {
      return this.sortType != null;
   }

   public void setSortType(SortingSettings.SortType sortType) {
      this.sortType = sortType;
   }

   public void writeToParcel(Parcel dest, int flags) {
      // Null is encoded as an empty string because the reader uses valueOf. The write order must
      // match the Parcel constructor.
      dest.writeString(this.sortType == null?"":this.sortType.name());
      dest.writeByte((byte)(this.hasBusinessTariff?1:0));
      dest.writeByte((byte)(this.hasBusinessGoldTariff?1:0));
   }

   /**
    * Each constant's arrayIndex is its ordinal plus one, which matches the lookups that subtract
    * one from an array position. The four tariff-based sorts are marked as local ordering. Only
    * HRS_RECOMMENDATION needs a requery and carries info text.
    */
   public static enum SortType {
      HRS_RECOMMENDATION(1, false, RecommendationComparator.class, true, R.string.result_sort_recommendation_additional_info, R.string.result_sort_recommendation_additional_info_title),
      BUSINESS_TARIFF(2, true, BusinessTariffComparator.class, false, -1, -1),
      CORPORATE_HOTELS(3, true, CorporateHotelsComparator.class, false, -1, -1),
      MOBILE_SPECIAL(4, true, MobileSpecialComparator.class, false, -1, -1),
      HOT_TARIFF(5, true, HotTariffComparator.class, false, -1, -1),
      DISTANCE(6, false, DistanceComparator.class, false, -1, -1),
      PRICE_ASC(7, false, PriceAscComparator.class, false, -1, -1),
      PRICE_DESC(8, false, PriceDescComparator.class, false, -1, -1),
      PRICE_ASC_WITH_BREAKFAST(9, false, PriceAscBreakfastComparator.class, false, -1, -1),
      PRICE_DESC_WITH_BREAKFAST(10, false, PriceDescBreakfastComparator.class, false, -1, -1),
      CATEGORY_DESC(11, false, CategoryDescComparator.class, false, -1, -1),
      RATING(12, false, RatingComparator.class, false, -1, -1),
      NAME_ASC(13, false, NameAscComparator.class, false, -1, -1),
      NAME_DESC(14, false, NameDescComparator.class, false, -1, -1);

      /**
       * Position of this sort's label in R.array.sortingsPrefs, read by getLocalizedString.
       */
      public final int arrayIndex;
      public final boolean isLocalOrdering;
      public final Class<? extends Comparator<SearchResultHotelModel>> mainClusterComparator;
      public final boolean sortingNeedsRequery;
      public final int additionalInfoStringRes;
      public final int additionalInfoTitleStringRes;

      private SortType() {
         this.arrayIndex = -1;
         this.isLocalOrdering = false;
         this.mainClusterComparator = RecommendationComparator.class;
         this.sortingNeedsRequery = false;
         this.additionalInfoStringRes = -1;
         this.additionalInfoTitleStringRes = -1;
      }

      private SortType(int arrayIndex, boolean isLocalOrdering, Class<? extends Comparator<SearchResultHotelModel>> mainComparator, boolean requireRequery, int additionalInfoStringRes, int additionalInfoTitleStringRes) {
         this.arrayIndex = arrayIndex;
         this.isLocalOrdering = isLocalOrdering;
         this.mainClusterComparator = mainComparator;
         this.sortingNeedsRequery = requireRequery;
         this.additionalInfoStringRes = additionalInfoStringRes;
         this.additionalInfoTitleStringRes = additionalInfoTitleStringRes;
      }

      /**
       * Looks sort up in R.array.sortingsValues. For example, a value at position 3 gives i = 3,
       * then 2 after the decrement, and values()[2] is CORPORATE_HOTELS. Null, position 0, not
       * found (-1) and positions past 14 all fall back to HRS_RECOMMENDATION, because only 14
       * constants exist.
       */
      public static SortingSettings.SortType fromSortValue(Context context, String sort) {
         if(sort != null) {
            List values = Arrays.asList(context.getResources().getStringArray(R.array.sortingsValues));
            int i = values.indexOf(sort);
            // the first array entry maps to no sort type; the rest are shifted by one
            if(i > 0 && values().length > --i) {
               return values()[i];
            }
         }

         return HRS_RECOMMENDATION;
      }

      /**
       * Uses the same mapping as fromSortValue but against the displayed labels in
       * R.array.sortingsPrefs, so it inverts getLocalizedString. HRS_RECOMMENDATION has arrayIndex
       * 1, and position 1 decrements to ordinal 0.
       */
      public static SortingSettings.SortType fromLocalizedString(Context context, String sort) {
         if(sort != null) {
            List values = Arrays.asList(context.getResources().getStringArray(R.array.sortingsPrefs));
            int i = values.indexOf(sort);
            if(i > 0 && values().length > --i) {
               return values()[i];
            }
         }

         return HRS_RECOMMENDATION;
      }

      /**
       * Builds a new comparator by reflection, so the class needs an accessible no-argument
       * constructor. Either reflective failure is rethrown unchecked with the cause attached.
       */
      private Comparator<SearchResultHotelModel> getInstance(Class<? extends Comparator<SearchResultHotelModel>> clazz) {
         try {
            return clazz.newInstance();
         } catch (InstantiationException e) {
            throw new RuntimeException("There is something wrong with comparator class. Please check.", e);
         } catch (IllegalAccessException e) {
            throw new RuntimeException("There is something terribly wrong with comparator class. Please check.", e);
         }
      }

      public int getAdditionalInfoStringRes() {
         return this.additionalInfoStringRes;
      }

      public int getAdditionalInfoTitleStringRes() {
         return this.additionalInfoTitleStringRes;
      }

      /**
       * Returns the empty string for a negative arrayIndex; otherwise indexes the label array
       * directly with it.
       */
      public String getLocalizedString(Context context) {
         return this.arrayIndex >= 0?context.getResources().getStringArray(R.array.sortingsPrefs)[this.arrayIndex]:"";
      }

      /**
       * Returns a fresh instance on every call, so callers never share comparator state.
       */
      public Comparator<SearchResultHotelModel> getMainClusterComparator() {
         return this.getInstance(this.mainClusterComparator);
      }

      /**
       * -1 is the sentinel for no text; every declared constant other than HRS_RECOMMENDATION uses
       * it.
       */
      public boolean hasAdditionalInfoText() {
         return this.additionalInfoStringRes != -1;
      }

      public boolean isLocalOrdering() {
         return this.isLocalOrdering;
      }

      public boolean isSortingNeedsRequery() {
         return this.sortingNeedsRequery;
      }
   }
}
