/*
 * Maps rows of the BOOKINGS table to JSONBooking objects and writes them back. The find, delete
 * and cursor methods pass a caller's clause text, the table name and any values to the inherited
 * BaseDao helpers. save and updateBookingStatus write through the SQLiteDatabase held here.
 * findOne turns only the first matching row into an object, using loadSingleEntityFromCursor.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;

import java.util.List;

public class BookingDao extends BaseDao<JSONBooking> {

	/**
	 * Kept next to the copy given to the superclass because save and updateBookingStatus call
	 * execSQL and update on it directly.
	 */
	private SQLiteDatabase database;
	
	public BookingDao(SQLiteDatabase database) {
		super(database);
		this.database = database;
	}

	public void deleteMany(String queryText, Object... values) {
		delete(queryText, "BOOKINGS", values);
	}

	public List<JSONBooking> findMany(String queryText, Object... values) {

		// The cursor is closed once the list is built, so the returned entities do not depend on
		// it.
		Cursor cursor = getQueryCursor(queryText, "BOOKINGS", values);
		List<JSONBooking> entities = loadListEntityFromCursor(cursor);
		cursor.close();
		return entities;
	}

	public JSONBooking findOne(String queryText, Object... values) {
		Cursor cursor = getQueryCursor(queryText, "BOOKINGS", values);
		// An empty result gives null; otherwise only the first row is read and any further matches
		// are ignored. The cursor is closed on both paths.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			JSONBooking entity = loadSingleEntityFromCursor(cursor);
			cursor.close();
			return entity;
		}
	}

	/**
	 * Returns the open cursor itself, so the caller must close it.
	 */
	public Cursor getBookingCursor(String queryText, Object... values) {
		return getQueryCursor(queryText, "BOOKINGS", values);
	}
	
	@Override
	public JSONBooking loadSingleEntityFromCursor(Cursor cursor) {
		JSONBooking entity = new JSONBooking();
		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.setTravellerId(cursor.getLong(cursor.getColumnIndex("travellerId")));
		entity.setTravellerFirstname(cursor.getString(cursor.getColumnIndex("travellerFirstname")));
		entity.setTravellerGender(cursor.getInt(cursor.getColumnIndex("travellerGender")));
		entity.setTravellerAge(cursor.getInt(cursor.getColumnIndex("travellerAge")));
		entity.setGuideId(cursor.getLong(cursor.getColumnIndex("guideId")));
		entity.setGuideFirstname(cursor.getString(cursor.getColumnIndex("guideFirstname")));
		entity.setGuideAge(cursor.getInt(cursor.getColumnIndex("guideAge")));
		entity.setGuideGender(cursor.getInt(cursor.getColumnIndex("guideGender")));
		entity.setCity(cursor.getInt(cursor.getColumnIndex("city")));
		entity.setStatusLastUpdatedTime(cursor.getString(cursor.getColumnIndex("statusLastUpdatedDate")));
		entity.setExpireTime(cursor.getString(cursor.getColumnIndex("expireTime")));
		entity.setBookingStatus(cursor.getInt(cursor.getColumnIndex("bookingStatus")));
		entity.setTourPrice(cursor.getFloat(cursor.getColumnIndex("tourPrice")));
		// The stored number is used as an index into PaymentMethod's declaration order, so a
		// stored 2 gives the third constant, and a number outside that range throws
		// ArrayIndexOutOfBoundsException. save writes getNumVal(), so the two agree only while
		// each number equals its constant's position.
		entity.setPaymentMethod(PaymentMethod.values()[cursor.getInt(cursor.getColumnIndex("paymentMethod"))]);
		entity.setTourDate(cursor.getString(cursor.getColumnIndex("tourDate")));
		entity.setTourType(cursor.getInt(cursor.getColumnIndex("tourType")));
		entity.setTourLength(cursor.getInt(cursor.getColumnIndex("length")));
		return entity;
	}

	@Override
	public void save(JSONBooking object) {
		try {
			// The insert names no columns, so the 18 values bind by position and must follow the
			// table's column order. The id comes from the object, not from the database.
			String sql = "INSERT INTO BOOKINGS VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			database.execSQL(sql, new Object[] { object.getId(), object.getTravellerId(), object.getTravellerFirstname(), 
					object.getTravellerAge(), object.getTravellerGender(), object.getGuideId(), object.getGuideFirstname(), object.getGuideAge(), 
					object.getGuideGender(), object.getCity(), object.getStatusLastUpdatedTime(), object.getExpireTime(),
					object.getBookingStatus(), object.getTourPrice(), object.getPaymentMethod().getNumVal(), object.getTourDate(),
					object.getTourType(), object.getTourLength()});

		} catch (Exception ex) {
			// The caller is told that the row was not written.
			throw new SQLException("booking " + object.getId() + " not saved", ex);
		}
	}

	public void updateBookingStatus(long bookingId, BookingStatus status, String updatedTime) {
		ContentValues args = new ContentValues();
		args.put("statusLastUpdatedDate", updatedTime);
		args.put("bookingStatus", status.getNumVal());
		// The id is joined into the clause text, e.g. bookingId 42 gives "id=42", so no where
		// arguments are passed. The status number and its timestamp change in the same update.
		String whereClause = "id=" + bookingId;
		database.update("BOOKINGS", args, whereClause, null);
	}
}
