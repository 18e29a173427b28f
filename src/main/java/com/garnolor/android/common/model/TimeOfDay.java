/*
 * Holds an hour, minute and second as three public final ints, built directly or by parsing an
 * "HH:mm:ss" string. equals and hashCode compare all three fields, so equal times match in sets
 * and maps. UNSET uses -1 in every field as a marker value.
 */
package com.garnolor.android.common.model;

import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.ErrorReporter;

public class TimeOfDay implements Serializable {
	public static final TimeOfDay UNSET = new TimeOfDay(-1, -1, -1);
	public final int hh;
	public final int mm;
	public final int ss;

	public TimeOfDay(int hh, int mm, int ss) {
		this.hh = hh;
		this.mm = mm;
		this.ss = ss;
	}


	/**
	 * SimpleDateFormat is lenient by default, so text after the seconds is ignored and
	 * out-of-range parts roll over: "25:00:00" yields 1:00:00. On a parse failure the error is
	 * reported and null is returned, not UNSET.
	 */
	public static TimeOfDay parse(String time, ErrorReporter errorReporter) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
		try {
			Date date = sdf.parse(time);
			// The formatter and this Calendar both use the default time zone, so reading the
			// fields back gives the parsed clock values unchanged.
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return new TimeOfDay(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		}
		catch (ParseException e) {
			errorReporter.report("TimeOfDay", "Time value does not begin with HH:mm:ss: " + time, Subsystem.App);
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || TimeOfDay.class != o.getClass()) return false;

		TimeOfDay timeOfDay = (TimeOfDay) o;

		if (hh != timeOfDay.hh) return false;
		if (mm != timeOfDay.mm) return false;
		if (ss != timeOfDay.ss) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = hh;
		result = 31 * result + mm;
		result = 31 * result + ss;
		return result;
	}
}
