/*
 * Base for one category's preferences, kept in a map keyed by preference id. Subclasses supply the
 * counts, and callers look entries up by id or by their position in the map's iteration order.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.velsarel.model.VelsarelPreference;

import java.io.Serializable;
import java.util.Map;

public abstract class VelsarelCategoryPreferences implements Serializable {
	private static final long serialVersionUID = -7905322454193322757L;
	public Map<String, VelsarelPreference> preferences;

	public abstract int getCount();
	
	public abstract int getItemCount();
	
	/**
	 * Unknown ids and a null map are ignored.
	 */
	public void setPreferenceSelected(String id, boolean selected){
		if(preferences == null || !preferences.containsKey(id)){
			return;
		}
		VelsarelPreference pref = preferences.get(id);
		pref.setSelected(selected);
	}
	
	public VelsarelPreference getPreference(String id){
		if (isNullOrEmpty(preferences)) {
            return null;
        }
		return preferences.get(id);
	}
	
	private boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
	
	public VelsarelPreference getPreferenceAt(int index){
		if(preferences == null || preferences.size() == 0 || index < 0){
			return null;
		}
		
		return findPreferenceByIndex(index);
	}

	/**
	 * Walks the entries in iteration order, so the map type decides which entry a position maps
	 * to. For example, index 2 returns the third value, and an index past the end returns null.
	 */
	private VelsarelPreference findPreferenceByIndex(int index) {
		int counter = 0;
		for (Map.Entry<String, VelsarelPreference> entry : preferences.entrySet()) {
		    if (counter == index) {
		        return entry.getValue();
		    }
		    counter++;
		}
		
		return null;
	}
	
	public Map<String, VelsarelPreference> getPreferences() {
		return preferences;
	}
	
}
