/*
 * Turns an insurance alarm broadcast into a status-bar notification that opens ReminderActivity.
 * The received intent is reused: it is retargeted to that activity and given the current date
 * fields and a receiver tag as string extras.
 */
package com.obnotec.tuv300;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationReceiverInsurance extends BroadcastReceiver {
	
	NotificationManager nm;
	Notification notif;
	String dateRetreive;
	String datePUCFromDB;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);	
		
		CharSequence from = "TUV300";
		CharSequence message = "Insurance Expiring!";
		// The incoming intent is reused, so any extras it already carries also reach
		// ReminderActivity.
		intent.setClass(context, ReminderActivity.class);
		Calendar objCalendar = Calendar.getInstance();
		
		int mMinute = objCalendar.get(Calendar.MINUTE);
		int mYear = objCalendar.get(Calendar.YEAR);
        int mMonth = objCalendar.get(Calendar.MONTH);
	    int mDay = objCalendar.get(Calendar.DAY_OF_MONTH);
	    int mHour = objCalendar.get(Calendar.HOUR_OF_DAY);
	    int mSecond =  objCalendar.get(Calendar.SECOND);
	    int mMiliSecond = objCalendar.get(Calendar.MILLISECOND);
	    int mAM_PM = objCalendar.get(Calendar.AM_PM);
				
				intent.putExtra("Year", Integer.toString(mYear)); 
				// Calendar.MONTH counts from 0, so January is sent as "0".
				intent.putExtra("Month", Integer.toString(mMonth));
				// The day sent is today's day of month plus one.
				intent.putExtra("Date", Integer.toString(mDay+1));
				intent.putExtra("Minutes", Integer.toString(mMinute));
				intent.putExtra("Receiver", "InsuranceNotificationReceiver");
								
				// An existing matching PendingIntent takes this alarm's extras.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
				notif = new Notification(R.drawable.app_icon, "Insurance Expiring!",System.currentTimeMillis());
				// Auto-cancel removes the notification once it is tapped.
				notif.flags = notif.flags|Notification.FLAG_AUTO_CANCEL;
				notif.setLatestEventInfo(context,from, message, contentIntent);
				// With the fixed id 1, each new alarm replaces the previous insurance notification
				// instead of adding another.
				nm.notify(1, notif);
		
}
	
}
