/*
 * Maps guide review rows of TABLE_GUIDE_REVIEW to JSONGuideReview objects and back, using
 * BaseDao's query, delete and list-loading helpers. findMany gets a cursor from BaseDao, has it
 * turned into a list through loadSingleEntityFromCursor, and closes it afterwards. save writes one
 * row directly through the held database.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;

import java.util.List;

public class GuideReviewDao extends BaseDao<JSONGuideReview> {
	private SQLiteDatabase database;

	public GuideReviewDao(SQLiteDatabase db) {
		super(db);
		this.database = db;
	}

	public void deleteMany(String where) {
		delete(where, "TABLE_GUIDE_REVIEW");
	}

	public List<JSONGuideReview> findMany(String where) {
		Cursor cursor = getQueryCursor(where, "TABLE_GUIDE_REVIEW");
		List<JSONGuideReview> list = loadListEntityFromCursor(cursor);
		cursor.close();
		return list;
	}

	@Override
	public JSONGuideReview loadSingleEntityFromCursor(Cursor cursor) {
		JSONGuideReview result = new JSONGuideReview();
		result.setId(cursor.getLong(cursor.getColumnIndex("id")));
		result.setGuideId(cursor.getLong(cursor.getColumnIndex("guideId")));
		result.setTravellerId(cursor.getLong(cursor.getColumnIndex("travellerId")));
		result.setTravellerFirstname(cursor.getString(cursor.getColumnIndex("travellerFirstname")));
		result.setReviewScore(cursor.getFloat(cursor.getColumnIndex("reviewScore")));
		result.setReviewMessage(cursor.getString(cursor.getColumnIndex("reviewMessage")));
		result.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
		return result;
	}

	@Override
	public void save(JSONGuideReview entity) {
		try {
			// The seven values are bound by position, so their order must match the table's column
			// order. An insert that throws, for example on a constraint violation, is only
			// printed, and the caller is not told.
			database.execSQL("INSERT INTO TABLE_GUIDE_REVIEW VALUES(?, ?, ?, ?, ?, ?, ?)", new Object[] { entity.getId(), entity.getGuideId(), entity.getTravellerId(), entity.getTravellerFirstname(),
					entity.getReviewScore(), entity.getReviewMessage(), entity.getReviewDate()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
