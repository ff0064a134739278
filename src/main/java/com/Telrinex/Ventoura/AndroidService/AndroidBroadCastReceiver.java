/*
 * Keeps the chat connection alive with a repeating alarm. The alarm fires this receiver about once
 * a minute, and each firing checks ServiceProvider.connection. If the connection is missing or
 * down, a local broadcast asks IMListenerService to log in again. IMListenerService sets the alarm
 * in onCreate, and cancleAlarmSet removes it.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The chat connection's keep-alive alarm: each alarm asks for the connection to be checked and
 * rebuilt when it has dropped.
 */
public class AndroidBroadCastReceiver extends BroadcastReceiver {

	/**
	 * Request code 0 and the same explicit Intent make every call yield a PendingIntent equal to
	 * the scheduled one, which is what lets cancel find it.
	 */
	private static PendingIntent getAlarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AndroidBroadCastReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
	}

	/** A connection check every minute while the chat service runs. */
	public static void setAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm is inexact, so the system may shift or batch firings. The first comes about 60
		// 000 ms from now on the elapsed-time clock, which counts sleep, and the wakeup type wakes
		// the device.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60 * 1000L,
				60 * 1000L, getAlarmIntent(context));
	}

	public static void cancleAlarmSet(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getAlarmIntent(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null connection means no login has succeeded yet. Either case reaches
		// IMListenerService.connect through its reset receiver.
		if (ServiceProvider.connection == null || !ServiceProvider.connection.isConnected()) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("com.Telrinex.Ventoura.BroadcastConstant.USER_IM_CONNECTION_NEED_RESET_ACTION"));
		}
	}
}
