package com.garnolor.android.common.util;

public final class PersonTitleUtils {

	public enum Title {

		/**
		 * No person gender/title
		 */

		NO_TITLE,

		/**
		 * male person title. Converted to "MALE"
		 */

		MALE,

		/**
		 * female person title. Converted to "FEMALE"
		 */

		FEMALE;
	}

	/**
	 * Matching ignores case. A null title and any other text give NO_TITLE.
	 */
	public static Title titleFromString(final String title) {
		if ("MALE".equalsIgnoreCase(title)) {
			return Title.MALE;
		} else if ("FEMALE".equalsIgnoreCase(title)) {
			return Title.FEMALE;
		}
		return Title.NO_TITLE;
	}

	/**
	 * NO_TITLE maps to null. A null title throws, because the switch dereferences it.
	 */
	public static String titleToString(final Title title) {
		switch (title) {
			case MALE:
				return "MALE";
			case FEMALE:
				return "FEMALE";
			default:
				return null;
		}
	}

}
