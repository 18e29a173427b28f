/*
 * Collects Equipment entries grouped by amenity key, then merges each group into one Equipment
 * whose description joins the group's descriptions. addEquipment fills rawEquipments, and
 * mergeRawEquipments then writes the merged results into equipments through putEquipment, so
 * results appear only after a merge. Both maps are LinkedHashMaps, so keys keep the order in which
 * they were first added.
 */
package com.garnolor.android.common.model.hoteldetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HotelEquipmentModel implements Serializable {
   public HashMap<String, Equipment> equipments;
   public Map<String, ArrayList<Equipment>> rawEquipments;
   public String category;

   public HotelEquipmentModel() {
      rawEquipments = new LinkedHashMap<>();
      equipments = new LinkedHashMap<>();
   }

   public void addEquipment(Equipment equipment) {
      // The first equipment for a key starts a new list; later ones append, and put stores the
      // same list back again.
      ArrayList<Equipment> equipments = rawEquipments.get(equipment.getAmenityKey());
      if (equipments == null) {
         equipments = new ArrayList<>();
         equipments.add(equipment);
      } else {
         equipments.add(equipment);
      }

      rawEquipments.put(equipment.getAmenityKey(), equipments);
   }

   public String getCategory() {
      return this.category;
   }

   public HashMap<String, Equipment> getEquipments() {
      return equipments;
   }

   /**
    * Returns a blank Equipment that is not added to either map.
    */
   public Equipment createEquipment() {
      return new Equipment();
   }

   /**
    * For example, equipments with descriptions "Free" and "Wi-Fi" under one key merge into a
    * single Equipment with description "Free Wi-Fi". rawEquipments is not cleared, and
    * putEquipment replaces by key, so a second merge overwrites the earlier results rather than
    * adding to them.
    */
   public void mergeRawEquipments() {
      Set<Map.Entry<String, ArrayList<Equipment>>> entrySet = rawEquipments.entrySet();
      Iterator<Map.Entry<String, ArrayList<Equipment>>> iterator = entrySet.iterator();
      while (iterator.hasNext()) {
         Map.Entry<String, ArrayList<Equipment>> mapEntry = iterator.next();
         ArrayList<Equipment> equipmentByKey = mapEntry.getValue();
         StringBuilder result = new StringBuilder();
         Iterator<Equipment> equipmentByKeyIterator = equipmentByKey.iterator();
         while (equipmentByKeyIterator.hasNext()) {
            Equipment equipment = equipmentByKeyIterator.next();
            result.append(equipment.getDescription());
            result.append(" ");
         }

         //remove last char
         result.deleteCharAt(result.toString().length() - 1);
         Equipment equipment = new Equipment();
         // The key is taken from the group's first entry, which matches the map key it was filed
         // under.
         equipment.setAmenityKey(equipmentByKey.get(0).getAmenityKey());
         equipment.setDescription(result.toString());
         putEquipment(equipment);
      }
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public final void putEquipment(Equipment StringEquipmentPair) {
      // A later equipment with the same key replaces the earlier one.
      equipments.put(StringEquipmentPair.getAmenityKey(), StringEquipmentPair);
   }
}
