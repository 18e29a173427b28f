/*
 * Plain serializable pair of an amenity key and its description text; HotelEquipmentModel groups
 * instances by key and merges their descriptions into one Equipment per key.
 */
package com.garnolor.android.common.model.hoteldetail;

import java.io.Serializable;

public class Equipment implements Serializable {
   public String amenityKey;
   public String description;
   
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
