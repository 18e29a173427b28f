package com.garnolor.android.common.loyaltyprogram;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalendarWrapper;
import unnamed.StringUtils;

public class HRSLoyaltyProgramPromotion implements Serializable {

	public String promotionTitle;
	public String promotionContent;
	public Date startDate;
	public Date endDate;

	/**
	 * Constructor.
	 * 
	 * @param promotionTitle
	 *            The promotion title.
	 * @param promotionContent
	 *            The promotion content.
	 * @param startDate
	 *            The start date.
	 * @param endDate
	 *            The end date.
	 */
	public HRSLoyaltyProgramPromotion(String promotionTitle, String promotionContent, Date startDate, Date endDate) {
		this.promotionTitle = promotionTitle;
		this.promotionContent = promotionContent;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * Returns the promotion content.
	 * 
	 * @return The promotion content.
	 */
	public String getPromotionContent() {
		return promotionContent;
	}

	/**
	 * Returns the promotion title.
	 * 
	 * @return The promotion title.
	 */
	public String getPromotionTitle() {
		return promotionTitle;
	}

	/**
	 * True when the title or the content is non-empty.
	 */
	public final boolean hasContent() {
		return !StringUtils.isEmpty(promotionTitle) || !StringUtils.isEmpty(promotionContent);
	}

	/**
	 * Active when there is content and today falls between the start and end dates, both
	 * inclusive. A null date leaves that side open. Example: an end date of today at 18:00,
	 * checked at 20:00, is still active.
	 */
	public boolean isActive() {
		boolean isActive;
		final CalendarWrapper nowCalendar = CalendarWrapper.create();
		// Today and both bounds are truncated the same way, so the time of day cannot push the
		// first or last day out of range.
		nowCalendar.truncateToDay();
		Calendar calendar = nowCalendar.getCalendar();

		isActive = hasContent();
		if (startDate != null) {
			final CalendarWrapper startDateCal = CalendarWrapper.of(startDate);
			startDateCal.truncateToDay();
			isActive &= calendar.compareTo(startDateCal.getCalendar()) >= 0;
		}
		if (endDate != null) {
			final CalendarWrapper endDateCal = CalendarWrapper.of(endDate);
			endDateCal.truncateToDay();
			isActive &= calendar.compareTo(endDateCal.getCalendar()) <= 0;
		}

		return isActive;
	}
}
