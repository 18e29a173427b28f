/*
 * Serializable pair of description text and amenity key with plain getters and setters;
 * HotelDetailsModel keeps a list of them, and its copy duplicates that list but not the entries.
 */
package com.garnolor.android.common.model.hoteldetail;

import java.io.Serializable;

public class FreeService implements Serializable {
   public String description;
   public String amenityKey;

   public String getAmenityKey() {
      return amenityKey;
   }

   public String getDescription() {
      return description;
   }

   public void setAmenityKey(String amenityKey) {
      this.amenityKey = amenityKey;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
