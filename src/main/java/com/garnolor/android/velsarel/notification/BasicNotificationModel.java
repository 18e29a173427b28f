package com.garnolor.android.velsarel.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Notification data read from JSON under the SerializedName names shown. It is Serializable through
 * ProcessDataHolder, so it can travel in Intent extras. lowerPriority and singleMatch carry no
 * JSON name annotation.
 */
public class BasicNotificationModel implements ProcessDataHolder {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 4181127263588701987L;

	@SerializedName("velsarel_hotel")
	private String velsarelVenueId;
	
	@SerializedName("hotel_name")
	private String hotelName;
	
	@SerializedName("main_media_url")
	private String mainMediaURL;
	
	@SerializedName("process_key")
	private String reservationProcessKey;
	
	@SerializedName("process_password")
	private String reservationProcessPassword;
	
	private boolean lowerPriority;

	private boolean singleMatch;
	
	public String getVelsarelVenueId() {
		return velsarelVenueId;
	}
	
	public String getHotelName() {
		return hotelName;
	}
	
	public String getMainMediaURL() {
		return mainMediaURL;
	}
	
	@Override
	public String getReservationProcessKey() {
		return this.reservationProcessKey;
	}
	
	@Override
	public String getReservationProcessPassword() {
		return this.reservationProcessPassword;
	}
	
	public void setLowerPriority(boolean lowerPriority) {
		this.lowerPriority = lowerPriority;
	}
	
	public boolean isLowerPriority() {
		return lowerPriority;
	}

	public boolean isSingleMatch() {
		return singleMatch;
	}

	public void setSingleMatch(boolean singleMatch) {
		this.singleMatch = singleMatch;
	}
}
