/*
 * Predicts the next service date and kilometre milestone from two odometer readings and their
 * dates, passed as extras or taken from the defaults. All work happens in onCreate. It picks the
 * milestone, derives a km-per-day rate, and projects the days needed to reach that milestone. A
 * future date schedules a one-shot alarm broadcast and forwards to FuelEfficiencyActivity with
 * NEXTSD and NEXTSKM. A past date shows a dialog and forwards only after Ok. Readings at or above
 * 100000 km, or a zero daily rate, forward at once without extras.
 */
package com.obnotec.tuv300;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServiceLogicActivity extends Activity
{
	/**
	 * Parsed from startDate and lastDate by convertStringDate in onCreate.
	 */
	private Date 			lastD,startD;
	private Calendar        cal;
	/**
	 * Defaults in the yyyyMMdd form that convertStringDate parses; extras replace them.
	 */
	private String 			startDate = "20120101";
	private String 			lastDate = "20120126";
	/**
	 * For every lastKM below 100000, the milestone ladder in onCreate overwrites this default. At
	 * or above 100000 the activity leaves before the value is read.
	 */
	private Integer 		nextServiceKM = 3000;
	private Integer 		startKM = 0;
	private Integer 		lastKM  = 2000;
	private Integer 		noOfDays = 0;
	private Integer 		perDayKM = 0;
	private Integer 		leftKM = 0;
	private Integer 		totalKM = 0;
	private Date 			nextSD;
	/**
	 * Day/month/year with no zero padding, built from nextSD and sent as NEXTSD.
	 */
	String 					nextSDate;
	private Date 			curDate;
	private AlarmManager    am;
	private Calendar 		objCalendar;
	private Intent 			intent;
	private PendingIntent 	pendingIntent;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When extras exist, all four inputs come from them; a missing int key reads as 0.
		if (getIntent().getExtras() != null)
		{
			Bundle b = getIntent().getExtras();
			startDate = b.getString("STARTDATE");
			lastDate = b.getString("LASTDATE");
			lastKM = b.getInt("LASTKM");
			startKM = b.getInt("STARTKM");
		}
		// Equal readings leave totalKM at 0, so perDayKM becomes 0 and no prediction is made.
		if(!lastKM.equals(startKM))
		{
			totalKM = lastKM - startKM;
		}
		// Picks the first milestone above lastKM: 5000 below 5000, then the next multiple of
		// 10000. For example, 12345 gives 20000, and exactly 10000 also gives 20000.
		if(lastKM<5000)
		{
			nextServiceKM = 5000;
		}else if(lastKM>=5000 && lastKM<10000)
		{
			nextServiceKM = 10000;
		}else if(lastKM>=10000 && lastKM<20000)
		{
			nextServiceKM = 20000;
		}else if(lastKM>=20000 && lastKM<30000)
		{
			nextServiceKM = 30000;
		}else if(lastKM>=30000 && lastKM<40000)
		{
			nextServiceKM = 40000;
		}else if(lastKM>=40000 && lastKM<50000)
		{
			nextServiceKM = 50000;
		}else if(lastKM>=50000 && lastKM<60000)
		{
			nextServiceKM = 60000;
		}else if(lastKM>=60000 && lastKM<70000)
		{
			nextServiceKM = 70000;
		}else if(lastKM>=70000 && lastKM<80000)
		{
			nextServiceKM = 80000;
		}else if(lastKM>=80000 && lastKM<90000)
		{
			nextServiceKM = 90000;
		}else if(lastKM>=90000 && lastKM<100000)
		{
			nextServiceKM = 100000;
		}else if(lastKM>=100000)
		{
			// There is no milestone from 100000 on, so this forwards without extras and returns
			// before any date logic runs.
			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		cal = Calendar.getInstance();

		startD = convertStringDate(startDate);
		lastD = convertStringDate(lastDate);
		curDate = cal.getTime();
		// A same-day pair counts as one day, so the rate equals totalKM. An end date before the
		// start gives 0 days, which leaves perDayKM at 0.
		if(startD.equals(lastD))
		{
			noOfDays = 1;
		}else
		{
			noOfDays = daysBetween(startD,lastD);
		}
		if(noOfDays != 0)
		perDayKM = (totalKM/noOfDays);
		// Integer division can round a low rate down to 0, for example 20 km over 30 days, and no
		// day count leaves it 0. No date can be predicted then.
		if(perDayKM == 0)
		{
			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// With the defaults, 2000 km over 25 days gives 80 km/day. The milestone is 5000, so 3000
		// km are left, which is 37 whole days. From 26 Jan 2012 that gives 3/3/2012.
		leftKM = nextServiceKM - lastKM;
		// Reaching here means perDayKM is non-zero, so the day count is too; integer division
		// rounds the days left down.
		if(noOfDays != 0)
		noOfDays = (leftKM/perDayKM);
		// The projection starts from the last reading's date, not from today.
		cal.setTime(lastD);
		cal.add(Calendar.DAY_OF_MONTH,noOfDays);
		nextSD = cal.getTime();
		// Deprecated Date getters: getMonth is zero-based and getYear counts from 1900.
		nextSDate = nextSD.getDate() + "/" + (nextSD.getMonth()+1) +"/"+ (nextSD.getYear()+1900);
		// curDate carries the current time of day while nextSD sits at midnight, so a predicted
		// date of today takes the passed branch.
		if(nextSD.after(curDate))
		{
			// SET ALARM
			am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			objCalendar = Calendar.getInstance();
			objCalendar.setTime(nextSD);
			intent = new Intent(ServiceLogicActivity.this, NotificationReceiverService.class);
			// Broadcast PendingIntent with request code 0 and FLAG_ONE_SHOT, so it can be sent
			// only once.
			pendingIntent = PendingIntent.getBroadcast(this,0 , intent, PendingIntent.FLAG_ONE_SHOT);
			// RTC_WAKEUP uses wall-clock time and wakes the device; the alarm fires at midnight of
			// the predicted day.
			am.set(AlarmManager.RTC_WAKEUP, objCalendar.getTimeInMillis(), pendingIntent);
			// This local intent shadows the field that holds the alarm intent.
			Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
			Bundle b = new Bundle();
			b.putString("NEXTSD", nextSDate);
			Log.i("Date passing", "Issss"+nextSDate);
			b.putInt("NEXTSKM", nextServiceKM);
			Log.i("Month passing", "Issss"+nextServiceKM);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}else
		{
			// In this branch forwarding waits for the Ok press, with the same extras as the future
			// branch.
			AlertDialog alertDialog = new AlertDialog.Builder(ServiceLogicActivity.this).create();
	        alertDialog.setTitle("Vehicle Service");
	        alertDialog.setMessage("Service Due Date (Tentive) Passed on " + nextSDate +".");
	        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	dialog.cancel();
	            	Intent intent = new Intent(ServiceLogicActivity.this,FuelEfficiencyActivity.class);
					Bundle b = new Bundle();
					b.putString("NEXTSD", nextSDate);
					Log.i("Date alert", "Issss"+nextSDate);
					b.putInt("NEXTSKM", nextServiceKM);
					Log.i("Month alert", "Issss"+nextServiceKM);
					intent.putExtras(b);
					startActivity(intent);
					finish();
	            }
	        });
	        alertDialog.show();
		}
	}
	
	/**
	 * Parses leniently, which is SimpleDateFormat's default, so 20120132 becomes 1 Feb 2012. On
	 * ParseException it prints the trace and returns null.
	 */
	public Date convertStringDate(String date1)
	{
		SimpleDateFormat        form    = new SimpleDateFormat("yyyyMMdd");
		Date                    d1      = null;
    try
    {
        d1 = form.parse(date1);
    }
    catch (ParseException e)
    {
        e.printStackTrace();
    }
    return d1;
	}
	
	/**
	 * Counts whole calendar days by stepping the start's midnight forward one day at a time until
	 * it reaches the end's midnight. For example, 20120101 to 20120126 gives 25, and an end on or
	 * before the start gives 0. The loop runs once per day in the span.
	 */
	public static int daysBetween(Date startDate, Date endDate) {
		  Calendar sDate = getDatePart(startDate);
		  Calendar eDate = getDatePart(endDate);

		  int daysBetween = 0;
		  while (sDate.before(eDate)) {
		    sDate.add(Calendar.DAY_OF_MONTH, 1);
		    daysBetween++;
		  }
		  return daysBetween;
		}


		  /**
		   * Returns a new Calendar holding the date cut to midnight, so time of day never shifts
		   * the day count.
		   */
		  private static Calendar getDatePart(Date date){
		      Calendar cal = Calendar.getInstance();       // get calendar instance
		      cal.setTime(date);                           // set cal to date
		      cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
		      cal.set(Calendar.MINUTE, 0);                 // set minute in hour
		      cal.set(Calendar.SECOND, 0);                 // set second in minute
		      cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

		      return cal;                                  // return the date part
		  }
}
