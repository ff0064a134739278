/*
 * Runs the LoadingActivity splash through each stored-session state and checks which activity it
 * opens. splash() builds the activity and advances the main looper 1600 ms so its delayed routing
 * has fired. State builds up within one test: with no token the splash goes to login, and a
 * Facebook token with a stored id goes to role choice. A session whose expiry has passed returns
 * to login with a toast. An unexpired traveller session opens the traveller portal on its home
 * page.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.Fragment.MenuFragment;
import com.Telrinex.Ventoura.UI.Fragment.TravellerVentouringFragment;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The start: LoadingActivity with the stand-in servers up routes by the stored session. Also the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// The Facebook SDK is initialized before the test sets AccessToken values.
		FacebookSdk.sdkInitialize(app);
	}

	private LoadingActivity splash() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// 1600 ms of simulated main-looper time runs the splash's delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return splash;
	}

	@Test
	public void splashRoutesBySession() throws Exception {
		AppHost.next(splash(), LoginActivity.class);
		// two quick taps on the splash open the next screen once
		LoadingActivity tapped = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Two taps before the delay runs; the null check after routing proves only one activity
		// was started.
		AppHost.tap(tapped.getWindow().getDecorView());
		AppHost.tap(tapped.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		AppHost.next(tapped, LoginActivity.class);
		assertNull(shadowOf(tapped).getNextStartedActivity());

		// A current token plus a stored Facebook id, with no server session, leads to choosing a
		// role.
		AccessToken.setCurrentAccessToken(new AccessToken("token-100001", "100001", Collections.<String>emptySet()));
		app.getSharedPreferences("loginSessionVentouraSharedReference", 0).edit().putString("userFacebookId", "100001").commit();
		AppHost.next(splash(), LoginChooseRoleActivity.class);

		// The last argument is one second before now, so the session counts as expired.
		AppHost.session(app, 5, UserRole.GUIDE.getNumVal(), System.currentTimeMillis() - 1000);
		AppHost.next(splash(), LoginActivity.class);
		assertEquals("You session has expired. Please login again.", ShadowToast.getTextOfLatestToast());

		AccessToken.setCurrentAccessToken(new AccessToken("token-100001", "100001", Collections.<String>emptySet()));
		// The token is set again, and 7L × 86,400,000 ms puts the expiry one week ahead.
		AppHost.session(app, 5, UserRole.TRAVELLER.getNumVal(), System.currentTimeMillis() + 7L * 86400000);
		TravellerPortalActivity portal = AppHost.next(splash(), TravellerPortalActivity.class);
		// The portal opens on fragment index 1.
		assertEquals(1, TravellerPortalActivity.currentFragmentIndex);
		for (android.support.v4.app.Fragment page : portal.getSupportFragmentManager().getFragments()) {
			// Only the menu and the ventouring fragment may be visible; the class name serves as
			// the failure message.
			assertEquals(page.getClass().getSimpleName(), page instanceof MenuFragment || page instanceof TravellerVentouringFragment, page.isVisible());
		}
	}
}
