/*
 * Static helpers for date text: converting between pattern names that spell the year and day in
 * capitals, and wiring an EditText to a date picker.
 */
package com.obnotec.tuv300;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Converts dates between the patterns the screens name, such as "YYYYMMDD" (how dates are stored)
 * and "DD/MM/YYYY" (how they are shown), and lets a field be filled from a date picker.
 */
public class DateValidator {

	/**
	 * Returns the date in the pattern to, or the date as given when it does not fit the pattern
	 * from.
	 */
	public static String ChangeDateFormat(String date, String from, String to) {
		try {
			// pattern turns "DD/MM/YYYY" into "dd/MM/yyyy"; MM already means month in
			// SimpleDateFormat.
			SimpleDateFormat in = new SimpleDateFormat(pattern(from));
			// Strict parsing rejects a day 31 in month 02 instead of rolling it into March, so
			// such text comes back unchanged.
			in.setLenient(false);
			return new SimpleDateFormat(pattern(to)).format(in.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	private static String pattern(String format) {
		// Only YYYY and DD are rewritten, because in SimpleDateFormat they mean week year and day
		// of year and would give wrong dates.
		return format.replace("YYYY", "yyyy").replace("DD", "dd");
	}

	/**
	 * Makes the field open a date picker, starting at today, that writes the chosen date into it as
	 * DD/MM/YYYY.
	 */
	public static void pickDateInto(final EditText field) {
		// Not focusable, so a tap reaches the click listener and no keyboard opens.
		field.setFocusable(false);
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(field.getContext(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months start at 0, hence month + 1: day 5 of month 0 becomes
						// "05/01/" followed by the year.
						field.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}
}
