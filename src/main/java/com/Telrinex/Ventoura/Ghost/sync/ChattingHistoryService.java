package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Ghost.database2.ChattingHistoryDao;
import com.Telrinex.Ventoura.Ghost.database2.MatchDao;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Collections;
import java.util.List;

/**
 * The chat messages kept on this device. A message is unread while it is someone else's and only
 * DELIVERED.
 */
public class ChattingHistoryService extends BaseService implements ChattingHistoryRepository {
	private static final int INITIAL_MESSAGES = 20;
	private SQLiteDatabase database;
	private ChattingHistoryDao chattingHistoryDao;
	private MatchDao matchDao;

	public ChattingHistoryService(Context context, SQLiteDatabase db) {
		super(context, db);
		database = db;
		chattingHistoryDao = new ChattingHistoryDao(db);
		matchDao = new MatchDao(db);
	}

	private static String pair(long userId, long partnerId, int userRole, int partnerRole) {
		return " where userId=" + userId + " AND partnerId=" + partnerId + " AND userRole=" + userRole
				+ " AND partnerRole=" + partnerRole;
	}

	private static String unread(long userId, int userRole) {
		return " where userId=" + userId + " AND userRole=" + userRole + " AND mine=0 AND deliverStatus="
				+ ImMessageDeliverStatus.DELIVERED.getNumVal();
	}

	private int count(String sql) {
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	@Override
	public boolean isChattingHistoryExist(String messageId) {
		return count("select count(*) from CHATTING_HISTORY where messageId=" + DatabaseUtils.sqlEscapeString(messageId)) > 0;
	}

	// also moves the conversation up in the match list
	@Override
	public void saveChattingHistory(ChattingHistory chattingHistory) {
		chattingHistoryDao.save(chattingHistory);
		matchDao.updateLastMessageTime(chattingHistory.getUserId(), chattingHistory.getUserRole(), chattingHistory.getPartnerId(),
				chattingHistory.getPartnerRole(), DateUtil.fromDateToString(chattingHistory.getDateTime(), null));
	}

	// the latest messages, oldest first
	@Override
	public List<ChattingHistory> getChattingHistoryForInitialState(long userId, long partnerId, int userRole, int partnerRole) {
		List<ChattingHistory> list = chattingHistoryDao.findMany(pair(userId, partnerId, userRole, partnerRole)
				+ " order by id desc limit " + INITIAL_MESSAGES);
		Collections.reverse(list);
		return list;
	}

	// the messages before lastMessageId, newest first
	@Override
	public List<ChattingHistory> getChattingHistory(long userId, long partnerId, int userRole, int partnerRole, long lastMessageId, int limit) {
		return chattingHistoryDao.findMany(pair(userId, partnerId, userRole, partnerRole) + " AND id<" + lastMessageId
				+ " order by id desc limit " + limit);
	}

	@Override
	public ChattingHistory getLastMessageWithASpecificChatter(long userId, long chatterId, int userRole, int chatterRole) {
		return chattingHistoryDao.findOne(pair(userId, chatterId, userRole, chatterRole) + " order by id desc limit 1");
	}

	@Override
	public int getNumberOfChatterWithUnreadMessage(long userId, int userRole) {
		return count("select count(distinct partnerId || '_' || partnerRole) from CHATTING_HISTORY" + unread(userId, userRole));
	}

	@Override
	public int getNumberOfAllUnreadMessage(long userId, int userRole) {
		return count("select count(*) from CHATTING_HISTORY" + unread(userId, userRole));
	}

	@Override
	public int getNumberOfUnreadChattingHistoryParticularPartner(long userId, long partnerId, int userRole, int partnerRole) {
		return count("select count(*) from CHATTING_HISTORY" + unread(userId, userRole) + " AND partnerId=" + partnerId
				+ " AND partnerRole=" + partnerRole);
	}

	@Override
	public void updateChattingHistoryDeliverStatus(String messageId, ImMessageDeliverStatus status) {
		chattingHistoryDao.updateMessageDeliverStatus(messageId, status);
	}

	@Override
	public void deleteChattingHistory(long userId) {
		chattingHistoryDao.deleteMany(" where userId=" + userId);
	}

	@Override
	public void deleteChattingHistoryById(long id) {
		chattingHistoryDao.deleteById(id);
	}

	@Override
	public void deleteChattingHistory(long userId, long chatterId, int userRole, int chatterRole) {
		chattingHistoryDao.deleteMany(pair(userId, chatterId, userRole, chatterRole));
	}
}
