/*
 * Drives the app under Robolectric the way its users and other phones would. start gives each test
 * a fresh process: it clears the static chat connection and the LocalBroadcastManager singleton,
 * initialises Facebook, and binds the RoboSpice service so the app's service calls can run. The
 * user builders create users through ServiceProvider and switch the one shared session in
 * SharedPreferences by calling signIn, so after each call the session belongs to whoever signed in
 * last. facebookIds lets later steps sign a user in again by server id. The screen helpers move
 * between activities and run the main looper until background results arrive.
 */
package com.Telrinex.Ventoura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.Telrinex.Ventoura.AndroidService.IMListenerService;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.octo.android.robospice.UncachedSpiceService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The host's part for running the app in Robolectric: the stand-in servers, the RoboSpice service
 * binding, the session a user leaves behind, and moving from screen to screen.
 */
public final class AppHost {

	public static Application start() throws Exception {
		StandInServer.start().reset();
		// a new process: no chat connection or local receivers left from the previous run
		if (ServiceProvider.connection != null) {
			ServiceProvider.connection.disconnect();
			ServiceProvider.connection = null;
		}
		// mInstance is private and static, so only reflection can reach it; after it is set to
		// null, the next getInstance builds a manager with no receivers. A rename of the field in
		// the support library would make getDeclaredField throw NoSuchFieldException.
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		// AccessToken, used in signIn, needs the SDK initialised first.
		FacebookSdk.sdkInitialize(app);
		// the user lets the app post notifications
		shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		// Gives the default notification sound a known duration of 500 ms and no prepare delay, so
		// a notification that plays it runs in the shadow MediaPlayer.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// Robolectric does not start services for bindService by itself; registering the binder of
		// a created UncachedSpiceService makes binds to that component connect to a real instance.
		Intent bind = new Intent(app, UncachedSpiceService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UncachedSpiceService.class),
				Robolectric.buildService(UncachedSpiceService.class, bind).create().get().onBind(bind));
		return app;
	}

	/**
	 * A user who signed in with Facebook and set up a profile (in the guide's city 2 / the
	 * traveller's country 5), as the setup screens leave it; the session is theirs afterwards.
	 */
	public static long signUp(Context context, UserRole role, String firstName) throws Exception {
		// nanoTime makes each call's Facebook id fresh, so repeated sign-ups in one run do not
		// reuse an account.
		String facebookId = "fb" + System.nanoTime();
		signIn(context, facebookId, role);
		// The profile upload returns the new user's server id; signIn's return value is not used
		// here.
		long id = role == UserRole.GUIDE ? guide(context, facebookId, firstName) : traveller(context, facebookId, firstName);
		facebookIds.put(id, facebookId);
		// A blank 40×40 bitmap saved as JPEG at quality 90 becomes the photo file; the stream is
		// closed before the upload reads the path.
		File photo = new File(context.getFilesDir(), facebookId + ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ImageProfile image = new ImageProfile();
		image.setUserId(id);
		image.setPortal(true);
		image.setImageContent(photo.getPath());
		if (role == UserRole.GUIDE) {
			ServiceProvider.getGuideGalleryService(context).uploadSingleGuideGallery(image);
		} else {
			ServiceProvider.getTravellerGalleryService(context).uploadSingleTravellerGallery(image);
		}
		return id;
	}

	/** This phone has none of the user's photos, as when they signed up on another phone. */
	public static void photosOnOtherPhone(Context context, UserRole role, long id) {
		android.database.sqlite.SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// Deletes the match list's head-image rows for this id and role number, then the role's
		// own gallery rows, whose id column is guideId or travellerId.
		db.delete("TABLE_MATCH_HEAD_IMAGE", "userId=? AND userRole=?", new String[] {String.valueOf(id), String.valueOf(role.getNumVal())});
		db.delete(role == UserRole.GUIDE ? "TABLE_GUIDE_PROFILE_GALLERY" : "TABLE_TRAVELLER_PROFILE_GALLERY",
				(role == UserRole.GUIDE ? "guideId" : "travellerId") + "=?", new String[] {String.valueOf(id)});
	}

	/** Facebook ids of the users signUp made, by their id on the server. */
	public static final Map<Long, String> facebookIds = new HashMap<Long, String>();

	/**
	 * A Facebook sign-in and the role choice's city update and login probe: the session becomes
	 * this user's.
	 */
	public static long signIn(Context context, String facebookId, UserRole role) {
		SharedPreferences session = context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// The stored city data version is sent, 0 when none is stored; a positive answer is the
		// new version to keep, and anything else leaves the preference as it was.
		int cityDbVersion = ServiceProvider.getCityService(context).checkUpDateCity(session.getInt("cityDbVersion", 0));
		if (cityDbVersion > 0) {
			session.edit().putInt("cityDbVersion", cityDbVersion).commit();
		}
		// The token is "fb-token-" followed by the Facebook id, the same form remote posts as
		// facebookToken.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token-" + facebookId, facebookId, new HashSet<String>()));
		// commit writes synchronously, so the new id, token and role number are stored before
		// userLoginProbe runs.
		context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
				.putString("userFacebookId", facebookId).putString("facebookAccessToken", "fb-token-" + facebookId)
				.putInt("userRole", role.getNumVal()).commit();
		return ServiceProvider.getAuthenticationService(context).userLoginProbe("fb-token-" + facebookId, role);
	}

	private static long guide(Context context, String facebookId, String firstName) {
		Guide guide = new Guide();
		guide.setGuideFirstname(firstName);
		guide.setFacebookAccountName(facebookId);
		guide.setGender(Gender.MALE);
		// Roughly 30 years back (30 × 366 days); the L keeps the product in long, since
		// 948,672,000,000 ms would overflow an int.
		guide.setDateOfBirth(new Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000));
		guide.setCountry(2);
		// City 2 is also the city of the trip travellerAndGuide adds and of requestTour's booking.
		guide.setCity(2);
		guide.setTourPrice(50);
		guide.setTourLength(120);
		guide.setPaymentMethod(PaymentMethod.CARD);
		guide.setTourAttractions(new ArrayList<String>());
		return ServiceProvider.getGuideService(context).uploadGuideProfile(guide);
	}

	private static long traveller(Context context, String facebookId, String firstName) {
		Traveller traveller = new Traveller();
		traveller.setTravellerFirstname(firstName);
		traveller.setFacebookAccountName(facebookId);
		traveller.setGender(Gender.FEMALE);
		traveller.setDateOfBirth(new Date(System.currentTimeMillis() - 30L * 366 * 24 * 3600 * 1000));
		// A traveller's profile gets only a country; travellerAndGuide places the traveller in
		// city 2 through a schedule instead.
		traveller.setCountry(5);
		return ServiceProvider.getTravellerService(context).uploadTravellerProfile(traveller);
	}

	/**
	 * A traveller visiting the guide's city and the guide, not yet judged; the session is the
	 * guide's.
	 */
	public static long[] travellerAndGuide(Context context) throws Exception {
		// The traveller signs up first, so the guide's sign-up leaves the session as the guide's.
		long travellerId = signUp(context, UserRole.TRAVELLER, "Tina");
		JSONTravellerSchedule trip = new JSONTravellerSchedule();
		trip.setTravellerId(travellerId);
		trip.setCity(2);
		trip.setCountry(2);
		trip.setStartTime(DateUtil.fromDateToString(new Date(), null));
		// The trip starts now and ends 5 days later (432,000,000 ms), so it is current while the
		// test runs.
		trip.setEndTime(DateUtil.fromDateToString(new Date(System.currentTimeMillis() + 5 * 24 * 3600 * 1000L), null));
		ServiceProvider.getTravellerBookingScheduleService(context).createTravellerSchedule(trip);
		return new long[] {travellerId, signUp(context, UserRole.GUIDE, "Gil")};
	}

	/** The traveller's swipe page once it shows the card of the guide (Gil), who liked the traveller. */
	public static TravellerPortalActivity guideCardOnTravellerDeck(Context context, long travellerId, long guideId) throws Exception {
		// Sent under whatever session the caller left, which after travellerAndGuide is the
		// guide's; the call must return 0.
		assertEquals(0, ServiceProvider.getVentouraService(context).guideJudgeTraveller(guideId, true, travellerId));
		signIn(context, facebookIds.get(travellerId), UserRole.TRAVELLER);
		// setup() creates, starts and resumes the activity, so the portal starts loading cards at
		// once.
		TravellerPortalActivity portal = Robolectric.buildActivity(TravellerPortalActivity.class).setup().get();
		TextView name = (TextView) portal.findViewById(R.id.ventoura_name_tv);
		// Cards arrive through work posted to the main looper, so the name is polled until it
		// starts with "Gil" rather than read once.
		idleUntil(() -> name.getText().toString().startsWith("Gil"));
		return portal;
	}

	/** A tour the traveller asked the guide for, this far ahead; the session is the traveller's. */
	public static JSONBooking requestTour(Context context, long travellerId, long guideId, long aheadMillis) {
		signIn(context, facebookIds.get(travellerId), UserRole.TRAVELLER);
		JSONBooking booking = new JSONBooking();
		booking.setTravellerId(travellerId);
		booking.setGuideId(guideId);
		booking.setPaymentMethod(PaymentMethod.CARD);
		booking.setCity(2);
		// aheadMillis sets how far away the tour date falls, e.g. 2 days is 172,800,000 ms.
		booking.setTourDate(DateUtil.fromDateToString(new Date(System.currentTimeMillis() + aheadMillis), null));
		// createBooking must report true, or the test stops here.
		assertTrue(ServiceProvider.getTravellerBookingScheduleService(context).createBooking(booking));
		return booking;
	}

	/** The traveller and the guide, who liked each other; the session is the guide's. */
	public static long[] matchedTravellerAndGuide(Context context) throws Exception {
		long[] ids = travellerAndGuide(context);
		// Each like goes out under its own user's session: the traveller likes the guide, then the
		// guide likes the traveller, which leaves the guide signed in.
		signIn(context, facebookIds.get(ids[0]), UserRole.TRAVELLER);
		ServiceProvider.getVentouraService(context).travellerJudgeGuide(ids[0], true, ids[1]);
		signIn(context, facebookIds.get(ids[1]), UserRole.GUIDE);
		ServiceProvider.getVentouraService(context).guideJudgeTraveller(ids[1], true, ids[0]);
		return ids;
	}

	/**
	 * What another user's phone does: signs that user in and sends one GET to the server, leaving
	 * this device's session alone.
	 */
	public static void remote(Context context, String facebookId, UserRole role, String url) throws Exception {
		// This connection never touches the app's SharedPreferences or AccessToken, so the
		// device's session stays as it was.
		HttpURLConnection login = (HttpURLConnection) new URL("https://api.travelapp.example/api/authenticate/getFacebookLoginToken").openConnection();
		// setDoOutput turns the request into a POST whose body is the form fields written as
		// UTF-8.
		login.setDoOutput(true);
		login.getOutputStream().write(("facebookId=" + facebookId + "&facebookToken=fb-token-" + facebookId + "&userRole=" + role.getNumVal())
				.getBytes(StandardCharsets.UTF_8));
		// The reply is JSON whose userId and signature make up the Authorization header below.
		JSONObject token = new JSONObject(new String(readAll(login.getInputStream()), StandardCharsets.UTF_8));
		HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
		// The header reads "Ventoura <userId>:<signature>", e.g. "Ventoura 12:abc".
		request.setRequestProperty("Authorization", "Ventoura " + token.getLong("userId") + ":" + token.getString("signature"));
		// getResponseCode sends the GET; any status but 200 fails the test, and the body is left
		// unread.
		assertEquals(200, request.getResponseCode());
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to end of stream into memory; the stream is not closed here.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The host starts the chat service the portal asked for; returns once it is signed in. */
	public static void startChat(Context context) throws Exception {
		// startCommand(0, 1) passes no flags and start id 1, as for a first start.
		Robolectric.buildService(IMListenerService.class).create().startCommand(0, 1);
		// The connection and login run in the background, so polling until isAuthenticated keeps
		// later chat steps from racing the login.
		idleUntil(() -> ServiceProvider.connection != null && ServiceProvider.connection.isAuthenticated());
	}

	/** What login leaves: the session preferences of a signed-in user. */
	public static void session(Context context, long userId, int role, long expiresAt) {
		// Writes the preference keys login leaves, with a fixed Facebook id, the given server id,
		// the role number and the token expiry in ms; unlike signIn, it sets no AccessToken and
		// calls no server.
		context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
				.putString("userFacebookId", "100001").putLong("userIdInServer", userId).putInt("userRole", role)
				.putLong("ventouraTokenExpiration", expiresAt).commit();
	}

	/** The screen the activity started, built and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once and the next call gets the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// Compares class names, so an intent for the wrong screen fails here before anything is
		// built.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		// 100 ms of looper time lets work posted with a delay during create and resume run before
		// the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return activity;
	}

	/** The screen the activity started for a result answers it, after the user taps the view given (if any). */
	public static void answer(Activity caller, Class<? extends Activity> screen, int... tap) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// Skips intents started for other screens; if none matches, started becomes null and the
		// loop throws NullPointerException.
		while (!screen.getName().equals(started.intent.getComponent().getClassName())) {
			started = shadowOf(caller).getNextStartedActivityForResult();
		}
		Activity answered = Robolectric.buildActivity(screen, started.intent).setup().get();
		// Taps go in the order given, by view id; with none, the result is whatever the screen set
		// during setup, RESULT_CANCELED by default.
		for (int view : tap) {
			answered.findViewById(view).performClick();
		}
		// Hands the screen's result code and data to the caller's onActivityResult under the
		// request code Robolectric recorded for this intent.
		shadowOf(caller).receiveResult(started.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
	}

	/** The picture view shows the app's image for a missing picture. */
	public static void showsNoPicture(View view) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so this checks for
		// no_image_available, not just that some image is set.
		assertEquals(R.drawable.no_image_available, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
	}

	/** A finger's tap on the middle of the view's visible part, through its window as the user's reaches it. */
	public static void tap(View view) {
		// 0.5 is the horizontal middle.
		tap(view, 0.5f);
	}

	/** A tap at the given fraction of the visible part's width, on its middle line. */
	public static void tap(View view, float across) {
		// Runs pending posts first, so the visible rect is measured where the view is now drawn.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		Rect visible = new Rect();
		view.getGlobalVisibleRect(visible);
		// E.g. visible left 100, width 200 and across 0.25 give x = 150; y is the vertical centre
		// of the visible part.
		float x = visible.left + visible.width() * across, y = visible.exactCenterY();
		long now = SystemClock.uptimeMillis();
		// Dispatching through the root view sends the touch through every parent's interception,
		// so a view drawn over the target, or a parent that takes the gesture, gets it first, as
		// with a real finger.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP comes 50 ms after DOWN at the same point, well short of a long press, so it counts as
		// a click.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs whatever the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background work posts its results there). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The 20 s limit is measured on the wall clock, not on Robolectric's scheduler.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round advances the looper by 20 ms of simulated time and sleeps 20 ms of real
			// time, so delayed posts and real background threads both move forward.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}
