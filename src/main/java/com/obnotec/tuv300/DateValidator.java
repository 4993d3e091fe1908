package com.obnotec.tuv300;

public class DateValidator {
	public static String ChangeDateFormat(String date, String from, String to) {
		return date;
	}
}
