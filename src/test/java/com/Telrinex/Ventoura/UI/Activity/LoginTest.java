/*
 * Covers Facebook sign-in and role choice. setUp and each test set system properties under
 * standin.facebook for the account id, birthday and sign-in outcome. The test then drives
 * LoginActivity and waits until a toast appears or the activity finishes. Session values are read
 * from the loginSessionVentouraSharedReference preferences. tearDown clears the properties, so a
 * cancel outcome or birthday set in one test does not carry into the next.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Signing in with Facebook (stand-in) and choosing a role.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Application app;
	/**
	 * The login session preferences, where sign-in writes the user's Facebook id and first name.
	 */
	private SharedPreferences session;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		FacebookSdk.sdkInitialize(app);
		// A new id built from nanoTime for each test makes every run sign in a user the app has
		// not seen, which the profile-setup test relies on.
		System.setProperty("standin.facebook.id", "fb" + System.nanoTime());
		session = app.getSharedPreferences("loginSessionVentouraSharedReference", 0);
	}

	@After
	public void tearDown() {
		System.clearProperty("standin.facebook.id");
		System.clearProperty("standin.facebook.birthday");
		System.clearProperty("standin.facebook.result");
	}

	private LoginActivity signIn() throws Exception {
		// Resets toasts so the wait below cannot end on a toast left from an earlier sign-in in
		// the same test.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.facebook_login_button).performClick();
		// Ends on either outcome: a toast for a refusal, or the activity finishing when sign-in
		// moves on.
		AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null || login.isFinishing());
		return login;
	}

	@Test
	public void facebookSignInAdultsOnly() throws Exception {
		System.setProperty("standin.facebook.result", "cancel");
		signIn();
		assertEquals("Get facebook permissions error", ShadowToast.getTextOfLatestToast());
		assertNull(AccessToken.getCurrentAccessToken());

		System.clearProperty("standin.facebook.result");
		// turns 18 tomorrow: refused; turns 18 today: signs in
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -18);
		birthday.add(Calendar.DAY_OF_MONTH, 1);
		// The birthday is given as MM/dd/yyyy text.
		System.setProperty("standin.facebook.birthday", new SimpleDateFormat("MM/dd/yyyy").format(birthday.getTime()));
		signIn();
		assertEquals("Users must be more than 18 years old.", ShadowToast.getTextOfLatestToast());
		assertNull(AccessToken.getCurrentAccessToken());

		// Going back one day puts the 18th birthday on today, the boundary case that is accepted.
		birthday.add(Calendar.DAY_OF_MONTH, -1);
		System.setProperty("standin.facebook.birthday", new SimpleDateFormat("MM/dd/yyyy").format(birthday.getTime()));
		AppHost.next(signIn(), LoginChooseRoleActivity.class);
		assertEquals(System.getProperty("standin.facebook.id"), session.getString("userFacebookId", ""));
		assertEquals("Alex", session.getString("userFirstName", ""));
	}

	@Test
	public void chooseRoleOfNewUserOpensProfileSetup() throws Exception {
		LoginChooseRoleActivity choose = AppHost.next(signIn(), LoginChooseRoleActivity.class);
		choose.findViewById(R.id.local_button).performClick();
		choose.findViewById(R.id.next_button).performClick();
		AppHost.idleUntil(() -> choose.isFinishing());
		AppHost.next(choose, GuideProfileInitializeActivity.class);
		// A positive cityDbVersion shows that the role choice fetched the cities and stored their
		// version.
		assertTrue(session.getInt("cityDbVersion", 0) > 0);

		// an app update rebuilds the city table: the next role choice fetches the cities again
		DatabaseHelper helper = new DatabaseHelper(app);
		// Versions 4 and 5 are passed by hand so the upgrade runs on the existing database. The
		// test depends on the upgrade leaving the city table to be filled again.
		helper.onUpgrade(helper.getWritableDatabase(), 4, 5);
		LoginChooseRoleActivity again = Robolectric.buildActivity(LoginChooseRoleActivity.class).setup().get();
		again.findViewById(R.id.local_button).performClick();
		again.findViewById(R.id.next_button).performClick();
		AppHost.idleUntil(() -> again.isFinishing());
		assertFalse(ServiceProvider.getCityService(app).getAllCityAlphabetically().isEmpty());
	}

	@Test
	public void chooseRoleRefusedByServerStaysWithToast() throws Exception {
		LoginChooseRoleActivity choose = AppHost.next(signIn(), LoginChooseRoleActivity.class);
		// An empty access token in the session makes the server refuse the role choice. The screen
		// must then stay open and show the authentication toast.
		session.edit().putString("facebookAccessToken", "").commit();
		choose.findViewById(R.id.traveller_button).performClick();
		choose.findViewById(R.id.next_button).performClick();
		AppHost.idleUntil(() -> app.getString(R.string.LoginChooseRoleActivity_error_authentication_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(choose.isFinishing());
	}
}
