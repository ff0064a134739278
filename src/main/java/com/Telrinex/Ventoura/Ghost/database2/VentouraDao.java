/*
 * Stores JSONVentoura profiles in a local SQLite table named "ventoua" and reads them back. The
 * save overload with an id and role writes one row of 23 positional values: the owning user's id
 * and role number first, then the profile's fields, with its three nested lists turned into JSON
 * text by Gson. findAll and findMany query that table through the base class and pass the cursor
 * to loadListEntityFromCursor, which uses loadSingleEntityFromCursor, before closing it. Reading
 * turns stored role, gender and payment numbers back into enums and parses the JSON columns with
 * the package's type-token classes.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class VentouraDao extends BaseDao<JSONVentoura> {

    /**
     * Kept alongside the base class's copy because save runs execSQL on it directly.
     */
    private SQLiteDatabase database;

    public VentouraDao(SQLiteDatabase database) {
        super(database);
        this.database = database;
    }

    /**
     * The base-class single-argument entry point stores nothing, since a row also needs the owning
     * user's id and role.
     */
    @Deprecated
    @Override
    public void save(JSONVentoura t) {
        // use save(JSONVentoura newVentoura, long id, UserRole userRole) instead
    }

    public void save(JSONVentoura newVentoura, long id, UserRole userRole) {

        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // The insert names no columns, so the order of these 23 values must match the table's
            // column order exactly. Null text and list fields become empty strings, a null payment
            // method becomes 0, and liked becomes 1 or 0.
            database.execSQL("INSERT INTO ventoua VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{id, userRole.getNumVal(), newVentoura.getId(), newVentoura.getUserRole().getNumVal(), newVentoura.getFirstname(), newVentoura.getGender().getNumVal(),
                            newVentoura.getCity(), newVentoura.getCountry(), newVentoura.getTourLength(), newVentoura.getTourType(), newVentoura.getTourPrice(),
                            newVentoura.getConvertedTourPrice(), newVentoura.getLastTimeActive() == null ? "" : newVentoura.getLastTimeActive(), newVentoura.getTextBiography() == null ? "" : newVentoura.getTextBiography(),
                            newVentoura.getPaymentMethod() == null ? 0 : newVentoura.getPaymentMethod().getNumVal(), newVentoura.getAvgReviewScore(),
                            newVentoura.getNumberOfReviewers(), newVentoura.getAge(), newVentoura.getProfileGallerys() == null ? "" : gson.toJson(newVentoura.getProfileGallerys()),
                            newVentoura.getAttractions()  == null ? "" : gson.toJson(newVentoura.getAttractions()), newVentoura.getTravellerSchedules() == null ? "" :  gson.toJson(newVentoura.getTravellerSchedules()), newVentoura.isLiked() ? 1 : 0,
                            newVentoura.getProfileImage() == null ? "" : newVentoura.getProfileImage()});
        } catch (Exception e) {
            // Any exception, such as one from a null role or gender, is caught and printed, so the
            // caller gets no signal and no row is written.
            e.printStackTrace();
        }
    }

    public void deleteMany(String where) {
        // The where text goes straight to the base delete for this table.
        delete(where, "ventoua");
    }

    public List<JSONVentoura> findAll() {
        // A null where clause is passed to the base query.
        Cursor cursor = getQueryCursor(null, "ventoua");
        List<JSONVentoura> ventouraList = loadListEntityFromCursor(cursor);
        // Closed here once the list is built, so callers never hold the cursor.
        cursor.close();
        return ventouraList;
    }

    public List<JSONVentoura> findMany(String where) {
        Cursor cursor = getQueryCursor(where, "ventoua");
        List<JSONVentoura> ventouraList = loadListEntityFromCursor(cursor);
        cursor.close();
        return ventouraList;
    }

    @Override
    public JSONVentoura loadSingleEntityFromCursor(Cursor cursor) {
        JSONVentoura ventoura = new JSONVentoura();
        ventoura.setId(cursor.getLong(cursor.getColumnIndex("userId")));
        // The stored number is used as a position in values(), so it must equal the constant's
        // index.
        ventoura.setUserRole(UserRole.values()[cursor.getInt(cursor.getColumnIndex("userRole"))]);
        ventoura.setFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
        ventoura.setGender(Gender.values()[cursor.getInt(cursor.getColumnIndex("gender"))]);
        ventoura.setCity(cursor.getInt(cursor.getColumnIndex("city")));
        ventoura.setCountry(cursor.getInt(cursor.getColumnIndex("country")));
        ventoura.setTourLength(cursor.getInt(cursor.getColumnIndex("tourLength")));
        ventoura.setTourType(cursor.getInt(cursor.getColumnIndex("tourType")));
        ventoura.setTourPrice(cursor.getFloat(cursor.getColumnIndex("tourPrice")));
        ventoura.setConvertedTourPrice(cursor.getDouble(cursor.getColumnIndex("convertedTourPrice")));
        ventoura.setLastTimeActive(cursor.getString(cursor.getColumnIndex("lastTimeActive")));
        ventoura.setTextBiography(cursor.getString(cursor.getColumnIndex("textBiography")));
        // A payment method saved as null was written as 0, so it reads back as values()[0], the
        // first constant.
        ventoura.setPaymentMethod(PaymentMethod.values()[cursor.getInt(cursor.getColumnIndex("paymentMethod"))]);
        ventoura.setAvgReviewScore(cursor.getFloat(cursor.getColumnIndex("avgReviewScore")));
        ventoura.setNumberOfReviewers(cursor.getInt(cursor.getColumnIndex("numberOfReviewers")));
        ventoura.setAge(cursor.getInt(cursor.getColumnIndex("age")));

        // Uses the same date format as save so JSON dates read back as they were written.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // An empty string, written when a list was null, parses to null with Gson, so the list
        // comes back null.
        List<JSONProfileGallery> jsonProfileGalleryList = gson.fromJson(cursor.getString(cursor.getColumnIndex("profileGallerys")), new VentouraGalleryTypeToken().getType());
        List<JSONGuideAttraction> jsonGuideAttractionList = gson.fromJson(cursor.getString(cursor.getColumnIndex("attractions")), new VentouraAttractionTypeToken().getType());
        List<JSONTravellerSchedule> jsonTravellerScheduleList = gson.fromJson(cursor.getString(cursor.getColumnIndex("travellerSchedules")), new VentouraScheduleTypeToken().getType());

        ventoura.setProfileGallerys(jsonProfileGalleryList);
        ventoura.setAttractions(jsonGuideAttractionList);
        ventoura.setTravellerSchedules(jsonTravellerScheduleList);

        // Any stored value other than 1 reads as not liked.
        ventoura.setLiked(cursor.getInt(cursor.getColumnIndex("liked")) == 1);
        ventoura.setProfileImage(cursor.getString(cursor.getColumnIndex("profileImage")));

        return ventoura;
    }
}
