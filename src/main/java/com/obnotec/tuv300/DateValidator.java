package com.obnotec.tuv300;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Converts dates between the patterns the screens name, such as "YYYYMMDD" (how dates are stored)
 * and "DD/MM/YYYY" (how they are shown).
 */
public class DateValidator {

	/**
	 * Returns the date in the pattern to, or the date as given when it does not fit the pattern
	 * from.
	 */
	public static String ChangeDateFormat(String date, String from, String to) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(pattern(from));
			in.setLenient(false);
			return new SimpleDateFormat(pattern(to)).format(in.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	private static String pattern(String format) {
		return format.replace("YYYY", "yyyy").replace("DD", "dd");
	}
}
