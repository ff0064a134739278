package com.Telrinex.Ventoura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.octo.android.robospice.UncachedSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The host's part for running the app in Robolectric: the stand-in servers, the RoboSpice service
 * binding, the session a user leaves behind, and moving from screen to screen.
 */
public final class AppHost {

	public static Application start() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		FacebookSdk.sdkInitialize(app);
		Intent bind = new Intent(app, UncachedSpiceService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UncachedSpiceService.class),
				Robolectric.buildService(UncachedSpiceService.class, bind).create().get().onBind(bind));
		return app;
	}

	/** What login leaves: the session preferences of a signed-in user. */
	public static void session(Context context, long userId, int role, long expiresAt) {
		context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
				.putString("userFacebookId", "100001").putLong("userIdInServer", userId).putInt("userRole", role)
				.putLong("ventouraTokenExpiration", expiresAt).commit();
	}

	/** The screen the activity started, built and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return activity;
	}

	/** Runs the main looper until the condition holds (background work posts its results there). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
