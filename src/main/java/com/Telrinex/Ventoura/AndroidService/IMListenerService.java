package com.Telrinex.Ventoura.AndroidService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that keeps the signed-in user's chat connection.
 */
public class IMListenerService extends Service {

	public static void startIMService(Context context) {
		context.startService(new Intent(context, IMListenerService.class));
	}

	public static void stopIMService(Context context) {
		context.stopService(new Intent(context, IMListenerService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
