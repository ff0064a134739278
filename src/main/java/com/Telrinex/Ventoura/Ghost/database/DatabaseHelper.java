/*
 * Creates and versions the app's local SQLite database through SQLiteOpenHelper, which calls
 * onCreate on first open and onUpgrade when the stored version is below 5. onCreate builds the
 * tables for chat history, matches and their head images, schedules, bookings, update logs, guide
 * and traveller profiles, galleries, reviews, the ventoua table and City. It then runs the bundled
 * country.sql asset. onUpgrade rebuilds only City and resets the stored city version in shared
 * preferences, leaving the other tables untouched. The Context kept from the constructor is how
 * both paths reach assets and preferences.
 */
package com.Telrinex.Ventoura.Ghost.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ventoura.db";
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on databases created at a lower version;
	 * new installs go straight to onCreate at this version.
	 */
	private static final int DATABASE_VERSION = 5;
    /**
     * Needed by importCountryData for assets and by onUpgrade for shared preferences.
     */
    private Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
	}

    private void createCityTable(SQLiteDatabase db){
        // IF NOT EXISTS makes a repeat call a no-op when City is already present; id is supplied
        // by the caller rather than generated, and the is* flags are INTEGER columns since SQLite
        // has no boolean type.
        String sql5 = "CREATE TABLE IF NOT EXISTS City(" +
                "id INTEGER primary key , " +
                "cityName TEXT, " +
                "countryId INTEGER, " +
                "countryName TEXT, " +
                "currency TEXT, " +
                "timezone TEXT, " +
                "isGuideCity INTEGER, " +
                "isDestCity INTEGER )";
        db.execSQL(sql5);
    }

    // runs each line of the bundled country.sql asset as a statement
    private void importCountryData(SQLiteDatabase db){
        try {
            // Each line must hold one complete statement, because execSQL runs a single statement
            // per call; a statement split across lines would throw.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("country.sql")));
            String line = null;
            while ((line = reader.readLine()) != null){
                db.execSQL(line);
            }
            reader.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This table and the two update-log tables are the only ones with autoincrement ids; the
		// other single-column keys take ids supplied by the caller.
		String sql0 = "CREATE TABLE IF NOT EXISTS CHATTING_HISTORY(" +
				"id INTEGER primary key autoincrement, " +
				"messageId text , " +
				"userId INTEGER, " +
				"partnerId INTEGER, " +
                "userRole INTEGER," +
                "partnerRole INTEGER," +
				"dateTime text," +
                "deliverStatus INTEGER," +
				"mine INTEGER," +
                "statusMessage INTEGER,"+
				"messageContent text)";

		// Composite key over owner and matched user with both roles, so inserting the same four
		// values again conflicts instead of adding a duplicate row.
		String sql0_5 = "CREATE TABLE IF NOT EXISTS MATCHES(" +
                "ownerId INTEGER, " +
                "ownerRole INTEGER," +
                "userId INTEGER, " +
                "userRole INTEGER," +
                "userFirstname text," +
                "timeMatched text,"+
                "city INTEGER," +
                "country INTEGER," +
                "gender INTEGER, " +
                "age INTEGER, "+
                "lastMessageTime text, " +
                "stickTop INTEGER, " +
                "PRIMARY KEY (ownerId,ownerRole,userId,userRole) )";

        // id is not part of the key, so there is at most one head image per owner/user/role
        // combination.
        String sql0_5_1 = "CREATE TABLE IF NOT EXISTS "+
                "TABLE_MATCH_HEAD_IMAGE" +
                "(id INTEGER  ," +
                " ownerId INTEGER, " +
                "ownerRole INTEGER, " +
                "userId INTEGER, " +
                "userRole INTEGER, " +
                "content TEXT, " +
                "PRIMARY KEY (ownerId,ownerRole,userId,userRole) )";

		String sql1 = "CREATE TABLE IF NOT EXISTS " +
                "TRAVELLER_SCHEDULE" +
                "(id INTEGER primary key , " +
				"travellerId INTEGER, " +
				"startTime TEXT," +
				"endTime TEXT," +
				"city INTEGER," +
				"country INTEGER)";

		String sql2 = "CREATE TABLE IF NOT EXISTS " +
                "BOOKINGS" +
                "(id INTEGER primary key , " +
				"travellerId INTEGER, " +
                "travellerFirstname TEXT," +
				"travellerAge INTEGER, " +
				"travellerGender INTEGER, " +
				"guideId INTEGER, " +
                "guideFirstname TEXT," +
				"guideAge INTEGER, " +
				"guideGender INTEGER, " +
				"city INTEGER, " +
				"statusLastUpdatedDate TEXT, " +
				"expireTime TEXT, " +
                "bookingStatus INTEGER," +
				"tourPrice REAL," +
				"paymentMethod INTEGER," +
				"tourDate TEXT," +
                "tourType INTEGER, " +
                "length INTEGER )";

        String sql6 = "CREATE TABLE IF NOT EXISTS " +
                "TRAVELLER_UPDATED_LOG" +
                "(id INTEGER primary key autoincrement, " +
                "travellerId INTEGER, " +
                "profileUpdated INTEGER, " +
                "galleryUpdated INTEGER, " +
                "toursUpdated INTEGER, " +
                "bookingsUpdated INTEGER, " +
                "matchesUpdated INTEGER, " +
                "settingsUpdated INTEGER )";

        String sql7  = "CREATE TABLE IF NOT EXISTS " +
                "GUIDE_UPDATED_LOG" +
                "(id INTEGER primary key autoincrement, " +
                "guideId INTEGER, " +
                "profileUpdated INTEGER, " +
                "galleryUpdated INTEGER, " +
                "bookingsUpdated INTEGER, " +
                "reviewsUpdated INTEGER, " +
                "matchesUpdated INTEGER, " +
                "settingsUpdated INTEGER )";

        String sql8 = "CREATE TABLE IF NOT EXISTS " +
                "GUIDE_PROFILE" +
                "(id INTEGER primary key , " +
                "firstname TEXT, " +
                "lastname TEXT, " +
                "gender INTEGER, " +
                "age INTEGER, " +
                "facebookAccountName TEXT, " +
                "country INTEGER, " +
                "city INTEGER, " +
                "biography TEXT, " +
                "email TEXT, " +
                "numberOfReviews INTEGER, " +
                "avgReviewScore REAL, " +
                "isPremium INTEGER, " +
                "paymentMethod INTEGER, " +
                "moneyType INTEGER, " +
                "tourLength TEXT, " +
                "tourPrice REAL, " +
                "tourType INTEGER, " +
                "isActive INTEGER )";

        String sql9 = "CREATE TABLE IF NOT EXISTS " +
                "GUIDE_ATTACTION" +
                "(id INTEGER primary key , " +
                "guideId INTEGER, " +
                "attractionName TEXT )";

        String sql11 = "CREATE TABLE IF NOT EXISTS " +
                "TRAVELLER_PROFILE" +
                "(id INTEGER primary key , " +
                "firstname TEXT, " +
                "lastname TEXT, " +
                "gender INTEGER, " +
                "age INTEGER, " +
                "facebookAccountName TEXT, " +
                "country INTEGER, " +
                "city INTEGER, " +
                "biography TEXT, " +
                "isActive INTEGER )";


        String sql12 = "CREATE TABLE IF NOT EXISTS " + "TABLE_TRAVELLER_PROFILE_GALLERY" +
                       "(id INTEGER primary key , " +
                       "travellerId INTEGER, " +
                       "portalPhoto INTEGER, " +
                       "orderIndex INTEGER, " +
                       "imageContent TEXT )";

        String sql13 = "CREATE TABLE IF NOT EXISTS " + "TABLE_GUIDE_PROFILE_GALLERY" +
                "(id INTEGER primary key , " +
                "guideId INTEGER, " +
                "portalPhoto INTEGER, " +
                "orderIndex INTEGER, " +
                "imageContent TEXT )";

        String sql14 = "CREATE TABLE IF NOT EXISTS " + "TABLE_GUIDE_REVIEW" +
                "(id INTEGER primary key , " +
                "guideId INTEGER, " +
                "travellerId INTEGER, " +
                "travellerFirstname TEXT, " +
                "reviewScore REAL, " +
                "reviewMessage TEXT, " +
                "reviewDate TEXT )";

        // Uses the same four-column key as MATCHES; list-like fields such as profileGallerys,
        // attractions and travellerSchedules are TEXT columns and must be stored as one serialized
        // string.
        String sql15 = "CREATE TABLE IF NOT EXISTS " + "ventoua" +
                "(ownerId INTEGER, ownerRole INTEGER, userId INTEGER, userRole INTEGER, " +
                "firstname TEXT, gender INTEGER, city INTEGER, country INTEGER, tourLength INTEGER, " +
                "tourType TEXT, tourPrice REAL, convertedTourPrice REAL, lastTimeActive TEXT, " +
                "textBiography TEXT, paymentMethod INTEGER, avgReviewScore REAL, " +
                "numberOfReviewers INTEGER, age INTEGER, profileGallerys TEXT, " +
                "attractions TEXT, travellerSchedules TEXT, liked INTEGER, profileImage TEXT, " +
                "primary key ( ownerId,ownerRole,userId,userRole) )";

		// None of these tables declares a foreign key, so their creation order does not matter.
		db.execSQL(sql0);
		db.execSQL(sql0_5);
        db.execSQL(sql0_5_1);
		db.execSQL(sql1);
		db.execSQL(sql2);
        db.execSQL(sql6);
        db.execSQL(sql7);
        db.execSQL(sql8);
        db.execSQL(sql9);
        db.execSQL(sql11);
        db.execSQL(sql12);
        db.execSQL(sql13);
        db.execSQL(sql14);
        db.execSQL(sql15);
        createCityTable(db);
        // Runs after every table above exists, so statements in country.sql can refer to any of
        // them.
        importCountryData(db);
	}

	/**
	 * Every version step does the same thing: City is dropped and recreated empty, and country.sql
	 * is not re-imported here. The stored city version goes back to 0, so the next city update
	 * fetches the whole list again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping City discards its rows as well, while all other tables keep their data across
        // the upgrade.
        String sql3 = " drop Table City ";
        db.execSQL(sql3);
        createCityTable(db);
        // commit() writes the preference synchronously before onUpgrade returns; the file name and
        // key must match wherever cityDbVersion is read.
        context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).edit()
                .putInt("cityDbVersion", 0).commit();
	}

}
