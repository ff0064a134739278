/*
 * Exercises the settings page of each portal and checks both what the screen shows and what ends
 * up stored. guideSettings signs up a guide and opens portal page 4. confirm presses OK on the
 * latest dialog, which logout, role switch and turning discovery off each raise. Outcomes are read
 * from the session preferences, the Facebook SDK's current token, ServiceProvider and the
 * services' stored profiles.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings pages of both portals: log out, switch role, payment e-mail, alerts, discovery.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application app;
	private SharedPreferences session;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		// The same preference file that holds the login session; the tests read it after an action
		// to see what changed or was cleared.
		session = app.getSharedPreferences("loginSessionVentouraSharedReference", 0);
	}

	/**
	 * Takes the most recent dialog, so it must be called right after the click that opens one.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok_btn).performClick();
	}

	private GuidePortalActivity guideSettings() throws Exception {
		AppHost.signUp(app, UserRole.GUIDE, "Gil");
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Index 4 is the settings page.
		portal.switchContent(4);
		return portal;
	}

	@Test
	public void logoutClearsSessionAndOpensLogin() throws Exception {
		GuidePortalActivity portal = guideSettings();
		portal.findViewById(R.id.settings_logout_ly).performClick();
		confirm();
		AppHost.idleUntil(() -> portal.isFinishing());
		AppHost.next(portal, LoginActivity.class);
		// With -1 as the default, this passes only if the server id is gone from the session.
		assertEquals(-1, session.getLong("userIdInServer", -1));
		assertNull(AccessToken.getCurrentAccessToken());
		// Logging out must also leave ServiceProvider.connection null.
		assertNull(ServiceProvider.connection);
	}

	@Test
	public void switchToTravellerOpensTravellerSetup() throws Exception {
		GuidePortalActivity portal = guideSettings();
		portal.findViewById(R.id.settings_switch_accounts_ly).performClick();
		confirm();
		AppHost.idleUntil(() -> portal.isFinishing());
		// Switching role finishes the portal, opens the traveller setup wizard, and stores the
		// traveller's role number.
		AppHost.next(portal, TravellerProfileInitializeActivity.class);
		assertEquals(UserRole.TRAVELLER.getNumVal(), session.getInt("userRole", -1));
	}

	@Test
	public void guidePaymentEmailAndAlerts() throws Exception {
		GuidePortalActivity portal = guideSettings();
		assertEquals(app.getString(R.string.GuideSettingsFragment_account_payment_not_set),
				((TextView) portal.findViewById(R.id.setting_payment_setting_textview)).getText().toString());
		portal.findViewById(R.id.settings_payment_setting_ly).performClick();
		// The payment screen is built from the intent the portal started, so its result can be
		// routed back to the portal.
		Intent intent = shadowOf(portal).getNextStartedActivity();
		GuidePaymentSettingsActivity payment = Robolectric.buildActivity(GuidePaymentSettingsActivity.class, intent).setup().get();
		((EditText) payment.findViewById(R.id.payment_settings_email_et)).setText("gil@pay.example");
		payment.findViewById(R.id.payment_settings_save_btn).performClick();
		// The payouts section appears once the e-mail save has completed, which marks the point to
		// go back.
		AppHost.idleUntil(() -> payment.payoutsSection.isShown());
		// The back press sets the result that the portal reads to switch its label from not set to
		// change.
		payment.onBackPressed();
		shadowOf(portal).receiveResult(intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals(app.getString(R.string.GuideSettingsFragment_account_payment_change),
				((TextView) portal.findViewById(R.id.setting_payment_setting_textview)).getText().toString());

		portal.findViewById(R.id.settings_booking_alert_switch).performClick();
		// The true default makes this fail if the key was never written; one click on the switch
		// stores false.
		assertFalse(app.getSharedPreferences("guideVentouraSharedReference", 0).getBoolean("settingsBookingAlert", true));
	}

	@Test
	public void travellerTurnsDiscoveryOff() throws Exception {
		long travellerId = AppHost.signUp(app, UserRole.TRAVELLER, "Tina");
		TravellerPortalActivity portal = Robolectric.buildActivity(TravellerPortalActivity.class).setup().get();
		// Page 4 is settings in the traveller portal too.
		portal.switchContent(4);
		portal.findViewById(R.id.settings_disable_account_ly).performClick();
		confirm();
		TextView status = (TextView) portal.findViewById(R.id.setting_discovery_status_textview);
		// Waits for the off text on the status label before checking that the stored profile is
		// inactive.
		AppHost.idleUntil(() -> status.getText().toString().equals(app.getString(R.string.TravellerSettingsFragment_account_status_off)));
		assertFalse(ServiceProvider.getTravellerService(app).getTravellerProfileByIdFromDB(travellerId).isActive());
	}
}
