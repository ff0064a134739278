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

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.octo.android.robospice.UncachedSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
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

	/**
	 * A user who signed in with Facebook and set up a profile (in the guide's city 2 / the
	 * traveller's country 6), as the setup screens leave it; the session is theirs afterwards.
	 */
	public static long signUp(Context context, UserRole role, String firstName) {
		String facebookId = "fb" + System.nanoTime();
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + facebookId, facebookId, new HashSet<String>()));
		context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
				.putString("userFacebookId", facebookId).putString("facebookAccessToken", "fb-token-" + facebookId)
				.putInt("userRole", role.getNumVal()).commit();
		ServiceProvider.getAuthenticationService(context).userLoginProbe("fb-token-" + facebookId, role);
		Date born = new Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000);
		if (role == UserRole.GUIDE) {
			Guide guide = new Guide();
			guide.setGuideFirstname(firstName);
			guide.setFacebookAccountName(facebookId);
			guide.setGender(Gender.MALE);
			guide.setDateOfBirth(born);
			guide.setCountry(2);
			guide.setCity(2);
			guide.setTourPrice(50);
			guide.setTourLength(120);
			guide.setPaymentMethod(PaymentMethod.CARD);
			guide.setTourAttractions(new ArrayList<String>());
			return ServiceProvider.getGuideService(context).uploadGuideProfile(guide);
		}
		Traveller traveller = new Traveller();
		traveller.setTravellerFirstname(firstName);
		traveller.setFacebookAccountName(facebookId);
		traveller.setGender(Gender.FEMALE);
		traveller.setDateOfBirth(born);
		traveller.setCountry(6);
		return ServiceProvider.getTravellerService(context).uploadTravellerProfile(traveller);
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
