package com.obnotec.tuv300;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiverPUC extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
