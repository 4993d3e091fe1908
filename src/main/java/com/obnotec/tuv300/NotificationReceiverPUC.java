/*
 * Posts the PUC expiry notification when its alarm broadcast arrives. The incoming intent itself
 * becomes the tap action: it is retargeted at ReminderActivity and given the current year, the
 * month and this receiver's name.
 */
package com.obnotec.tuv300;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * On broadcast, posts a "PUC Expiring!" notification that opens ReminderActivity with date extras:
 * the PUC twin of NotificationReceiverInsurance.
 */
public class NotificationReceiverPUC extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The broadcast intent is reused, so any extras it already carries reach ReminderActivity
		// too.
		intent.setClass(context, ReminderActivity.class);
		Calendar objCalendar = Calendar.getInstance();
		intent.putExtra("Year", Integer.toString(objCalendar.get(Calendar.YEAR)));
		// Calendar months start at 0, so this extra is "0" in January.
		intent.putExtra("Month", Integer.toString(objCalendar.get(Calendar.MONTH)));
		intent.putExtra("Receiver", "NotificationReceiverPUC");

		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
		// 0 for the same activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notif = new Notification(R.drawable.app_icon, "PUC Expiring!", System.currentTimeMillis());
		// AUTO_CANCEL removes the notification once it is tapped.
		notif.flags = notif.flags | Notification.FLAG_AUTO_CANCEL;
		notif.setLatestEventInfo(context, "TUV300", "PUC Expiring!", contentIntent);
		// Id 0, so it never replaces the insurance notification (id 1).
		nm.notify(0, notif);
	}
}
