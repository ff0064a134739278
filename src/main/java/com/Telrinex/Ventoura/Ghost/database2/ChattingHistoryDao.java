/*
 * Stores chat messages in the CHATTING_HISTORY table as ChattingHistory objects and reads them
 * back. Queries pass a clause, the table name and any values to the inherited BaseDao helpers.
 * save and the two delivery-status updates write through the SQLiteDatabase held here. Dates go
 * through DateUtil in both directions, and both calls pass null as the second argument, so text
 * written by save is parsed with the same conversion.
 */
package com.Telrinex.Ventoura.Ghost.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Ghost.database.BaseDao;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.List;

public class ChattingHistoryDao extends BaseDao<ChattingHistory> {

	private SQLiteDatabase database;
	public ChattingHistoryDao(SQLiteDatabase database) {
		super(database);
		this.database = database;
	}

	public void deleteMany(String queryText, Object... values) {
		delete(queryText, "CHATTING_HISTORY", values);
		
	}

	public List<ChattingHistory> findMany(String queryText, Object... values) {
		Cursor cursor = getQueryCursor(queryText, "CHATTING_HISTORY", values);
		List<ChattingHistory> entities = loadListEntityFromCursor(cursor);
		cursor.close();
		return entities;
	}

	public ChattingHistory findOne(String queryText, Object... values) {
		Cursor cursor = getQueryCursor(queryText, "CHATTING_HISTORY", values);
		// No match gives null; otherwise only the first row becomes an object. The cursor is
		// closed before either return.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			cursor.moveToFirst();
			ChattingHistory entity = loadSingleEntityFromCursor(cursor);
			cursor.close();
			return entity;
		}
	}

	@Override
	public ChattingHistory loadSingleEntityFromCursor(Cursor cursor) {
		ChattingHistory entity = new ChattingHistory();

		entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		entity.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
		entity.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
		entity.setPartnerId(cursor.getLong(cursor.getColumnIndex("partnerId")));
		entity.setUserRole(cursor.getInt(cursor.getColumnIndex("userRole")));
		entity.setPartnerRole(cursor.getInt(cursor.getColumnIndex("partnerRole")));
		String dateString = cursor.getString(cursor.getColumnIndex("dateTime"));
		entity.setDateTime(DateUtil.fromStringToDate(dateString, null));

		// The stored deliverStatus number indexes ImMessageDeliverStatus.values(). This matches
		// save's getNumVal() only while each number equals its constant's position.
		entity.setDeliverStatus(ImMessageDeliverStatus.values()[cursor.getInt(cursor.getColumnIndex("deliverStatus"))]);

		// Any value above zero reads as true, so 1 and 2 both mean the message is mine. Zero or a
		// negative number means false.
		entity.setMine(cursor.getInt(cursor.getColumnIndex("mine")) > 0 ? true : false);

		entity.setStatusMessage(cursor.getInt(cursor.getColumnIndex("statusMessage")) > 0 ? true : false);

		entity.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));

		return entity;
	}

	@Override
	public void save(ChattingHistory object) {
		try {
			// The id slot always receives null, so the object's id is never written. The other ten
			// values bind by position in the table's column order. isStatusMessage goes in as a
			// Boolean, which Android binds as 1 or 0.
			String sql = "INSERT INTO CHATTING_HISTORY VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			database.execSQL(sql, new Object[] { object.getMessageId(), object.getUserId(),
					object.getPartnerId(), object.getUserRole(), object.getPartnerRole(), DateUtil.fromDateToString(object.getDateTime(), null), 
					object.getDeliverStatus().getNumVal(), object.isMine() ? 1 : 0, object.isStatusMessage(), object.getMessageContent()});

		} catch (Exception ex) {
			// The caller is told that the message was not stored.
			throw new SQLException("message " + object.getMessageId() + " not saved", ex);
		}
	}
	
	public void updateMessageDeliverStatus(long userId, int userRole,
			long partnerId, int partnerRole, ImMessageDeliverStatus deliverStatus) {
		ContentValues args = new ContentValues();
		args.put("deliverStatus", deliverStatus.getNumVal());
		// Matches every message of one user and partner pair with the given roles. For example,
		// userId 7, partnerId 9 and roles 0 and 1 give "userId=7 AND partnerId=9 AND userRole=0
		// AND partnerRole=1".
		String whereClause = "userId=" + userId + " AND "
				+ "partnerId=" + partnerId + " AND " + "userRole=" + userRole + " AND " 
				+ "partnerRole=" + partnerRole;
		
		database.update("CHATTING_HISTORY", args, whereClause, null);
	}
	
	public void updateMessageDeliverStatus(String messageId, ImMessageDeliverStatus deliverStatus) {
		ContentValues args = new ContentValues();
		args.put("deliverStatus", deliverStatus.getNumVal());
		// Here the id is bound as an argument instead of joined into the text. A null messageId
		// becomes the text "null" through String.valueOf.
		String whereClause = "messageId=?";
		database.update("CHATTING_HISTORY", args, whereClause, new String[]{String.valueOf(messageId)});
	}
}
