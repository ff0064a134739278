/*
 * A static factory for the app's data services. Each getter builds a new service object on every
 * call, and every service that takes a database shares the one SQLiteDatabase from getDatabase. It
 * also holds the chat connection that IMListenerService publishes and AndroidBroadCastReceiver
 * checks. Callers may pass any Context; only its application context is kept.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Ghost.database.DatabaseHelper;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.Telrinex.Ventoura.Ghost.guide.CountryRepository;
import com.Telrinex.Ventoura.Ghost.guide.FlightAdsRepository;
import com.Telrinex.Ventoura.Ghost.guide.GuideGalleryRepository;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.Ghost.guide.GuideReviewRepository;
import com.Telrinex.Ventoura.Ghost.guide.GuideSettingsRepository;
import com.Telrinex.Ventoura.Ghost.guide.LoginRepository;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.Ghost.guide.PaymentRepository;
import com.Telrinex.Ventoura.Ghost.guide.TravellerGalleryRepository;
import com.Telrinex.Ventoura.Ghost.guide.TravellerProfileGateway;
import com.Telrinex.Ventoura.Ghost.guide.TravellerSettingsRepository;
import com.Telrinex.Ventoura.Ghost.guide.UserReportRepository;
import com.Telrinex.Ventoura.Ghost.guide.VentouraRepository;
import com.Telrinex.Ventoura.Ghost.guide.XmppChatClient;
import com.Telrinex.Ventoura.Ghost.sync.ChattingHistoryService;
import com.Telrinex.Ventoura.Ghost.sync.CityCache;
import com.Telrinex.Ventoura.Ghost.sync.CountryService;
import com.Telrinex.Ventoura.Ghost.sync.FlightAdCache;
import com.Telrinex.Ventoura.Ghost.sync.GuideBookingService;
import com.Telrinex.Ventoura.Ghost.sync.GuideGalleryService;
import com.Telrinex.Ventoura.Ghost.sync.GuideProfileSync;
import com.Telrinex.Ventoura.Ghost.sync.GuideReviewSync;
import com.Telrinex.Ventoura.Ghost.sync.GuideSettingsSync;
import com.Telrinex.Ventoura.Ghost.sync.MatchSyncService;
import com.Telrinex.Ventoura.Ghost.sync.PaymentService;
import com.Telrinex.Ventoura.Ghost.sync.PreferencesVentouraSettings;
import com.Telrinex.Ventoura.Ghost.sync.SqliteVentouraRepository;
import com.Telrinex.Ventoura.Ghost.sync.TravellerGalleryService;
import com.Telrinex.Ventoura.Ghost.sync.TravellerProfileService;
import com.Telrinex.Ventoura.Ghost.sync.TravellerTripClient;
import com.Telrinex.Ventoura.Ghost.sync.UserAuthenticator;
import com.Telrinex.Ventoura.Ghost.sync.UserReporter;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Hands out the app's services, all over one local database.
 */
public class ServiceProvider {
	// the signed-in user's live chat connection, set by IMListenerService
	public static AbstractXMPPConnection connection;

	/**
	 * One handle shared by every service; it is never closed here.
	 */
	private static SQLiteDatabase database;
	/**
	 * The application context the handle was opened with. Holding it rather than an activity keeps
	 * no activity alive.
	 */
	private static Context databaseOwner;

	// one database for the whole application
	private static synchronized SQLiteDatabase getDatabase(Context context) {
		// A new handle is opened when none exists, when the old one was closed, or when a
		// different application context arrives. The method is synchronized so two threads
		// starting at once do not open two handles.
		if (database == null || !database.isOpen() || databaseOwner != context.getApplicationContext()) {
			databaseOwner = context.getApplicationContext();
			// A writable handle also serves reads, so every service built on it can both read and
			// write.
			database = new DatabaseHelper(databaseOwner).getWritableDatabase();
		}
		return database;
	}

	/**
	 * Each call returns a new service object over the same database; keeping one across calls is
	 * up to the caller.
	 */
	public static MatchRepository getMatchService(Context context) {
		return new MatchSyncService(context, getDatabase(context));
	}

	public static BookingScheduleService getTravellerBookingScheduleService(Context context) {
		return new TravellerTripClient(context, getDatabase(context));
	}

	public static GuideProfileService getGuideService(Context context) {
		return new GuideProfileSync(context, getDatabase(context));
	}

	public static CityRepository getCityService(Context context) {
		return new CityCache(context, getDatabase(context));
	}

	public static TravellerProfileGateway getTravellerService(Context context) {
		return new TravellerProfileService(context, getDatabase(context));
	}

	public static TravellerGalleryRepository getTravellerGalleryService(Context context) {
		return new TravellerGalleryService(context, getDatabase(context));
	}

	public static GuideGalleryRepository getGuideGalleryService(Context context) {
		return new GuideGalleryService(context, getDatabase(context));
	}

	public static BookingRepository getGuideBookingService(Context context) {
		return new GuideBookingService(context, getDatabase(context));
	}

	public static CountryRepository getCountryService(Context context) {
		return new CountryService(context, getDatabase(context));
	}

	/**
	 * IMListenerService also calls this from its receipt listener thread, getting a new service
	 * object for each receipt.
	 */
	public static ChattingHistoryRepository getChattingHistoryService(Context context) {
		return new ChattingHistoryService(context, getDatabase(context));
	}

	/**
	 * The ads, settings, feedback and chat client services below receive only the context, not the
	 * shared database.
	 */
	public static FlightAdsRepository getAdsService(Context context) {
		return new FlightAdCache(context);
	}

	public static VentouraRepository getVentouraService(Context context) {
		return new SqliteVentouraRepository(context, getDatabase(context));
	}

	public static GuideReviewRepository getGuideReviewService(Context context) {
		return new GuideReviewSync(context, getDatabase(context));
	}

	public static LoginRepository getAuthenticationService(Context context) {
		return new UserAuthenticator(context, getDatabase(context));
	}

	public static PaymentRepository getPaymentService(Context context) {
		return new PaymentService(context, getDatabase(context));
	}

	public static GuideSettingsRepository getGuideVFunctionSettingsService(Context context) {
		return new GuideSettingsSync(context);
	}

	public static UserReportRepository getFeedbackService(Context context) {
		return new UserReporter(context);
	}

	public static TravellerSettingsRepository getTravellerVFunctionSettingsService(Context context) {
		return new PreferencesVentouraSettings(context);
	}

	public static XmppChatClient getImService(Context context) {
		// The fully qualified name is needed because the returned interface and the implementing
		// class share the simple name XmppChatClient. IMListenerService calls getConnection on the
		// result.
		return new com.Telrinex.Ventoura.Ghost.sync.XmppChatClient(context);
	}
}
