/*
 * Shows that the QR code the guide portal renders can be decoded and, when given to a traveller's
 * scanner, opens that guide's details. The guide portal is built first and its QR bitmap is read
 * off the image view. ZXing decodes the bitmap, and the decoded Result is handed to the scan
 * activity through its private callback field, so no camera is involved. The test ends once the
 * details screen has loaded the guide whose id was created.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * A guide shows (and saves) their QR code; a traveller scans it and gets the guide's details.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

	@Test
	public void travellerScansGuideQrCode() throws Exception {
		Application app = AppHost.start();
		// ids[0] is the traveller and ids[1] the guide, as the sign-in and the final check use
		// them.
		long[] ids = AppHost.travellerAndGuide(app);
		GuidePortalActivity guide = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Index 5 is the QR page in both portals.
		guide.switchContent(5);
		Bitmap code = ((BitmapDrawable) ((ImageView) guide.findViewById(R.id.fragment_guide_qrcode_qr_iv)).getDrawable()).getBitmap();
		guide.findViewById(R.id.frag_guide_qrcode_btn_qrscan).performClick();
		// The save toast shows the button's save path ran.
		assertEquals(app.getString(R.string.GuideQRCodeFragment_qr_saved), ShadowToast.getTextOfLatestToast());

		// the traveller's camera sees the guide's screen
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		Result seen = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));

		AppHost.signIn(app, AppHost.facebookIds.get(ids[0]), UserRole.TRAVELLER);
		TravellerPortalActivity traveller = Robolectric.buildActivity(TravellerPortalActivity.class).setup().get();
		traveller.switchContent(5);
		traveller.findViewById(R.id.frag_traveller_qrcode_btn_qrscan).performClick();
		TravellerQRScanActivity scan = AppHost.next(traveller, TravellerQRScanActivity.class);
		// The scanner's callback field is private, so reflection reaches it to deliver a result
		// directly.
		Field callback = TravellerQRScanActivity.class.getDeclaredField("callback");
		callback.setAccessible(true);
		((BarcodeCallback) callback.get(scan)).barcodeResult(new BarcodeResult(seen, null));
		GuideDetailFriendActivity details = AppHost.next(scan, GuideDetailFriendActivity.class);
		// The details screen loads asynchronously, so the test passes only once the loaded guide's
		// id equals ids[1].
		AppHost.idleUntil(() -> details.detail != null && details.detail.getId() == ids[1]);
	}
}
