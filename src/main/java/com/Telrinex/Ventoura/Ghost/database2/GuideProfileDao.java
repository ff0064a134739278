/*
 * Keeps guide profiles in GUIDE_PROFILE, their attractions in GUIDE_ATTACTION, and one timestamp
 * row per guide in GUIDE_UPDATED_LOG. findOne reads the first matching profile, then its
 * attractions by guideId. deleteMany removes the attractions before the profile, because it must
 * look the profile up to learn its id. Writing goes through save(profile, response), which inserts
 * the profile, its attractions and the log entry, using the response's Last-Modified header as the
 * update time.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;

public class GuideProfileDao extends BaseDao<JSONGuideProfile> {

	/**
	 * Used directly by the insert and update methods; reads go through the inherited helpers.
	 */
	private SQLiteDatabase database;
	public GuideProfileDao(SQLiteDatabase database) {
		super(database);
		this.database = database;
	}
	
	private JSONGuideAttraction loadAttraction(Cursor cursor) {
		JSONGuideAttraction attraction = new JSONGuideAttraction();
		attraction.setId(cursor.getLong(cursor.getColumnIndex("id")));
		attraction.setAttractionName(cursor.getString(cursor.getColumnIndex("attractionName")));
		return attraction;
	}
	
	public void deleteAttractions(String queryText) {
		delete(queryText, "GUIDE_ATTACTION");
	}
	
	public void deleteMany(String queryText) {
		// The profile must be read before its row is deleted, since its id builds the attraction
		// clause. Only the first matching profile's attractions are removed, even when queryText
		// matches several profiles.
		JSONGuideProfile profile = findOne(queryText);
		if (profile != null) {
			String query = " where guideId=" + profile.getId();
			deleteAttractions(query);
		}
		delete(queryText, "GUIDE_PROFILE");
	}

	public JSONGuideProfile findOne(String queryText) {
		Cursor cursor = getQueryCursor(queryText, "GUIDE_PROFILE");
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			JSONGuideProfile entity = loadSingleEntityFromCursor(cursor);
			cursor.close();
			
			List<JSONGuideAttraction> attractions = new ArrayList<JSONGuideAttraction>();
			// Attractions are found by the loaded profile's id, e.g. id 5 gives " where guideId =
			// 5".
			String query = " where guideId = " + entity.getId();
			Cursor cursor2 = getQueryCursor(query, "GUIDE_ATTACTION");
			
			// With no attractions, setAttractions is not called, so the profile keeps its class's
			// default for that field.
			if (cursor2.getCount() == 0) {
				//do nothing
			} else {
				// A new cursor sits before its first row, so moveToNext visits every row starting
				// with the first.
				while (cursor2.moveToNext()) {
					attractions.add(loadAttraction(cursor2));
				}
				entity.setAttractions(attractions);
			}
			return entity;
		}
	}

	@Override
	public JSONGuideProfile loadSingleEntityFromCursor(Cursor cursor) {
		
		JSONGuideProfile profile = new JSONGuideProfile();
        profile.setId(cursor.getLong(cursor.getColumnIndex("id")));
        profile.setGuideFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
        profile.setGuideLastname(cursor.getString(cursor.getColumnIndex("lastname")));
        
        // Any value other than 0 reads as FEMALE. save writes Gender.getNumVal(), so a round trip
        // needs MALE to be 0.
        if (cursor.getInt(cursor.getColumnIndex("gender")) == 0) {
        	profile.setGender(Gender.MALE);
        } else {
        	profile.setGender(Gender.FEMALE);
        }
        profile.setAge(cursor.getInt(cursor.getColumnIndex("age")));
        profile.setFacebookAccountName(cursor.getString(cursor.getColumnIndex("facebookAccountName")));
        profile.setCountry(cursor.getInt(cursor.getColumnIndex("country")));
        profile.setCity(cursor.getInt(cursor.getColumnIndex("city")));
        profile.setTextBiography(cursor.getString(cursor.getColumnIndex("biography")));
        
        profile.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        
        profile.setNumberOfReviews(cursor.getInt(cursor.getColumnIndex("numberOfReviews")));
        profile.setAvgReviewScore(cursor.getFloat(cursor.getColumnIndex("avgReviewScore")));
        
        profile.setActive(cursor.getInt(cursor.getColumnIndex("isActive")) == 1 ? true : false);
        
        // Any non-zero value counts as premium, while isActive above needs exactly 1.
        if (cursor.getInt(cursor.getColumnIndex("isPremium")) == 0) {
        	profile.setPremium(false);
        } else {
        	profile.setPremium(true);
        }
        // The stored number indexes PaymentMethod's declaration order, so it must be a valid
        // position.
        profile.setPaymentMethod(PaymentMethod.values()[cursor.getInt(cursor.getColumnIndex("paymentMethod"))]);
        profile.setTourType(cursor.getInt(cursor.getColumnIndex("tourType")));
        profile.setTourLength(cursor.getInt(cursor.getColumnIndex("tourLength")));
        profile.setTourPrice(cursor.getFloat(cursor.getColumnIndex("tourPrice")));
        profile.setMoneyType(cursor.getInt(cursor.getColumnIndex("moneyType")));

        return profile;
	}

	@Deprecated
	@Override
	public void save(JSONGuideProfile profile) {
        
	}
	
	/**
	 * The response supplies the Last-Modified time that the update log records for this guide.
	 */
	public void save(JSONGuideProfile profile, HttpResponse response) {
		try {
			// The header is parsed as a GMT date and kept as milliseconds since the epoch. A
			// missing header makes getFirstHeader return null, and the call then ends in the catch
			// below.
			Date date = DateUtil.fromStringToDate_GMT(response.getFirstHeader("Last-Modified").getValue());
			long profileLastUpdated = date.getTime();
			// The 19 values bind by position in the table's column order. A null payment method is
			// stored as 1, and isPremium is a Boolean bound as 1 or 0.
			String sql = "INSERT INTO GUIDE_PROFILE VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			database.execSQL(sql, new Object[]{profile.getId(), profile.getGuideFirstname(),profile.getGuideLastname(),
					profile.getGender().getNumVal(), profile.getAge(),
					profile.getFacebookAccountName(), profile.getCountry(), profile.getCity(), profile.getTextBiography(),
					profile.getEmail(), profile.getNumberOfReviews(), profile.getAvgReviewScore(),
					profile.isPremium(), profile.getPaymentMethod() ==null ? 1:profile.getPaymentMethod().getNumVal(),
					profile.getMoneyType(),profile.getTourLength(),profile.getTourPrice(),
					profile.getTourType(),profile.isActive() ? 1 : 0});
			
			if (profile.getAttractions() != null && profile.getAttractions().size() > 0) {
				for (JSONGuideAttraction attraction : profile.getAttractions()) {

					saveGuideAttraction(profile.getId(), attraction);
				}
			}
			
			String queryText = " where guideId=" + profile.getId();
			Cursor cursor = getQueryCursor(queryText, "GUIDE_UPDATED_LOG");
			// Each guide has one log row. It is inserted with the response time and five zero
			// columns the first time, and updated on later saves.
			if (cursor.getCount() == 0) {
				GuideUpdatedLog log = new GuideUpdatedLog(profile.getId(), profileLastUpdated);
				
				sql = "INSERT INTO GUIDE_UPDATED_LOG VALUES(null, ?, ?, ?, ?, ?, ?, ?)";
				database.execSQL(sql, new Object[]{log.getGuideId(), log.getProfileLastUpdated(),
					0,0,0,0,0});
				cursor.close();
			} else {
				//update log
				queryText = "update GUIDE_UPDATED_LOG set profileUpdated=" + profileLastUpdated + " where " 
						+ "guideId=" + profile.getId() + " AND profileUpdated < " +
						profileLastUpdated;
				// The update only moves the stored time forward. With 1000 stored, a response time
				// of 900 leaves 1000, while 1200 replaces it.
				executeRawQuery(queryText);
			}
			
		} catch (Exception e) {
			// Exceptions are printed and not rethrown. No transaction is opened here, so rows
			// inserted before a failing step stay written.
			e.printStackTrace();
		}
	}
	
	public void saveGuideAttraction(long guideId, JSONGuideAttraction guideAttraction) {
		// Each attraction row holds its own id, the owning guide's id and the name, in that order.
		String sql = "INSERT INTO GUIDE_ATTACTION VALUES(?, ?, ?)";
		database.execSQL(sql, new Object[]{guideAttraction.getId(), guideId,
				guideAttraction.getAttractionName()});
	}
	
	public void updateGuideActiveStatus(long guideId, int isActive) {
		// The value is written inside quotes, e.g. guideId 5 and isActive 1 give " update
		// GUIDE_PROFILE set isActive='1'  where id=5".
		String queryText = " update GUIDE_PROFILE set isActive='" + isActive
        		+ "'  where id=" + guideId;
		database.execSQL(queryText);
	}
	
	public void updateGuidePaypalEmail(long id, String paypalEmail) {
		String queryText = " update GUIDE_PROFILE set email=?"
        		+ "  where id=" + id;
		// The email is bound as an argument, while the id is joined into the text. A null email is
		// stored as the text "null".
		database.execSQL(queryText, new Object[]{String.valueOf(paypalEmail)});
	}
}
