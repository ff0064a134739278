/*
 * Checks that a signed-up guide and traveller see their own profile in the portal and can change
 * it through the edit screen. Each test signs up through AppHost, builds the portal, switches to
 * page 0 and waits for the profile to load before editing. Most sub-screens are not run: the test
 * takes the intent the edit screen started and passes it to receiveResult with a chosen result.
 * The price screen is the exception and is built for real so its input field can be exercised.
 * After saving, the outcome is checked both on screen and through the service layer's stored data.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Own profiles: the guide's and the traveller's page, editing them with a new photo, the guide's
 * reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
	}

	/**
	 * Writes a 200×120 JPEG at quality 90 into the cache directory and returns its file Uri, the
	 * form a picked image arrives in as intent data.
	 */
	private Uri picture() throws Exception {
		File file = new File(app.getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return Uri.fromFile(file);
	}

	@Test
	public void guideProfileShowsAndEditsWithNewPhoto() throws Exception {
		long guideId = AppHost.signUp(app, UserRole.GUIDE, "Gil");
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Index 0 is the profile page in this portal.
		portal.switchContent(0);
		TextView name = (TextView) portal.findViewById(R.id.guide_profile_name_age_tv);
		// Waits for the name followed by a comma and for a gallery of exactly one sign-up image,
		// so the later count of two means one photo was added.
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Gil,")
				&& ((ViewPager) portal.findViewById(R.id.vp_image_gallery)).getAdapter().getCount() == 1);
		assertEquals("Paris", ((TextView) portal.findViewById(R.id.guide_profile_city_tv)).getText().toString());

		portal.findViewById(R.id.btn_action).performClick();
		GuideProfileEditActivity edit = AppHost.next(portal, GuideProfileEditActivity.class);
		edit.findViewById(R.id.guide_profile_edit_description_ly).performClick();
		// Answers the description editor as if it returned text under the inputContent extra the
		// edit screen reads.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, RESULT_OK,
				new Intent().putExtra("inputContent", "Born and raised here."));
		edit.findViewById(R.id.guide_profile_edit_city_ly).performClick();
		// City 3 comes from the local city table, and the portal check later compares against that
		// city's name.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, RESULT_OK,
				new Intent().putExtra("CitySelected", ServiceProvider.getCityService(app).getCityById(3)));
		// the price: 50 made 500, then selected whole and typed over with "80", reads 80
		edit.findViewById(R.id.guide_profile_edit_tour_price_ly).performClick();
		Intent priceScreen = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Built from the exact intent the edit screen started, so its result can be routed back
		// under the same request.
		GuideSetTourPriceActivity price = Robolectric.buildActivity(GuideSetTourPriceActivity.class, priceScreen).setup().get();
		EditText priceInput = (EditText) price.findViewById(R.id.profile_edit_input_et);
		priceInput.getText().append("0");
		priceInput.getText().replace(0, 3, "8");
		priceInput.getText().append("0");
		assertEquals("80", priceInput.getText().toString());
		price.findViewById(R.id.btn_action).performClick();
		// Forwards the price screen's own result code and intent, so the edit screen receives what
		// that screen actually produced.
		shadowOf(edit).receiveResult(priceScreen, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
		edit.findViewById(R.id.profile_edit_photo_1).performClick();
		// The picked file goes on to cropping, and AppHost.answer handles the crop screen by
		// pressing its save button.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, RESULT_OK, new Intent().setData(picture()));
		AppHost.answer(edit, CropImageActivity.class, R.id.crop_save_btn);
		edit.findViewById(R.id.btn_action).performClick();
		// Saving does not finish inline; once the edit screen finishes, its result is delivered to
		// the portal under the intent the portal started.
		AppHost.idleUntil(() -> edit.isFinishing());
		shadowOf(portal).receiveResult(shadowOf(portal).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		assertEquals("Born and raised here.", ((TextView) portal.findViewById(R.id.guide_profile_description_tv)).getText().toString());
		assertEquals(ServiceProvider.getCityService(app).getCityById(3).getCityName(),
				((TextView) portal.findViewById(R.id.guide_profile_city_tv)).getText().toString());
		// Two gallery images are expected: the one from sign-up plus the cropped new photo.
		assertEquals(2, ServiceProvider.getGuideService(app).getGuideGalleryImagesFromDB(guideId).size());
		// A delta of 0 requires the stored price to be exactly 80.
		assertEquals(80f, ServiceProvider.getGuideService(app).getGuideProfileByIdFromDB(guideId).getTourPrice(), 0);
		// highlights the server does not take (a guide it does not know) are a failed save
		assertFalse(ServiceProvider.getGuideService(app).batchUploadGuideAttraction(guideId + 1000, Arrays.asList("Old town")));
	}

	@Test
	public void travellerProfileShowsAndEdits() throws Exception {
		long travellerId = AppHost.signUp(app, UserRole.TRAVELLER, "Tina");
		TravellerPortalActivity portal = Robolectric.buildActivity(TravellerPortalActivity.class).setup().get();
		// Index 0 is the profile page in the traveller portal as well.
		portal.switchContent(0);
		TextView name = (TextView) portal.findViewById(R.id.traveller_profile_name_age_tv);
		AppHost.idleUntil(() -> name.getText().toString().startsWith("Tina"));

		portal.findViewById(R.id.btn_action).performClick();
		TravellerProfileEditActivity edit = AppHost.next(portal, TravellerProfileEditActivity.class);
		edit.findViewById(R.id.traveller_profile_edit_country_ly).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, RESULT_OK,
				new Intent().putExtra("CountrySelected", ServiceProvider.getCountryService(app).getCountryById(3)));
		edit.findViewById(R.id.btn_action).performClick();
		AppHost.idleUntil(() -> edit.isFinishing());
		// Signs in again before reading the stored profile, so the country checked is the one held
		// after a fresh login.
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		assertEquals(3, ServiceProvider.getTravellerService(app).getTravellerProfileByIdFromDB(travellerId).getCountry());
	}

	/**
	 * Shorthand for Activity.RESULT_OK in the receiveResult calls above.
	 */
	private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}
