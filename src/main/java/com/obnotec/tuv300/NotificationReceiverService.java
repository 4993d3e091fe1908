/*
 * Turns the service alarm broadcast into a notification whose tap opens ReminderActivity with no
 * extras.
 */
package com.obnotec.tuv300;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * At the predicted next service date set by ServiceLogicActivity, posts a "Service due"
 * notification that opens ReminderActivity, which shows the stored next service.
 */
public class NotificationReceiverService extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 2 keeps this pending intent apart from the code 0 one the PUC receiver
		// builds for the same activity, so their extras never mix.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 2, new Intent(context, ReminderActivity.class), 0);
		Notification notif = new Notification(R.drawable.app_icon, "Service due", System.currentTimeMillis());
		notif.flags = notif.flags | Notification.FLAG_AUTO_CANCEL;
		notif.setLatestEventInfo(context, "TUV300", "Service due", contentIntent);
		// Id 2, apart from the PUC (0) and insurance (1) notifications.
		nm.notify(2, notif);
	}
}
