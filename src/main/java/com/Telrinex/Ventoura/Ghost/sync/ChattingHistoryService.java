/*
 * Keeps chat messages in CHATTING_HISTORY and answers the chat screens' queries: paging through
 * one conversation, finding its last message, and counting unread messages and partners with
 * unread messages. Reads and writes go through ChattingHistoryDao, with count running raw SQL on
 * the same database. Saving a message also stamps the conversation's time through MatchDao.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.Cursor;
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
	/**
	 * How many messages a conversation shows at first.
	 */
	private static final int INITIAL_MESSAGES = 20;
	private ChattingHistoryDao chattingHistoryDao;
	private MatchDao matchDao;

	public ChattingHistoryService(Context context, SQLiteDatabase db) {
		super(context, db);
		chattingHistoryDao = new ChattingHistoryDao(db);
		matchDao = new MatchDao(db);
	}

	// one conversation: userId, partnerId, userRole, partnerRole
	private static final String PAIR = " where userId=? AND partnerId=? AND userRole=? AND partnerRole=?";

	// messages to the user not read yet: userId, userRole, the DELIVERED status
	private static final String UNREAD = " where userId=? AND userRole=? AND mine=0 AND deliverStatus=?";

	/**
	 * Binds every value as its string form, then reads the first column of the first row; each
	 * query passed here returns exactly one row.
	 */
	private int count(String sql, Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		Cursor cursor = database.rawQuery(sql, args);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	@Override
	public boolean isChattingHistoryExist(String messageId) {
		return count("select count(*) from CHATTING_HISTORY where messageId=?", messageId) > 0;
	}

	// also moves the conversation up in the match list; the copy gets the id of its stored row
	@Override
	public void saveChattingHistory(ChattingHistory chattingHistory) {
		chattingHistoryDao.save(chattingHistory);
		// Read right after the insert, on the same connection, so it names the row just saved;
		// another insert in between would give that row's id instead.
		chattingHistory.setId(count("select last_insert_rowid()"));
		// The match's last-message time is the message's own time, not the time of saving.
		matchDao.updateLastMessageTime(chattingHistory.getUserId(), chattingHistory.getUserRole(), chattingHistory.getPartnerId(),
				chattingHistory.getPartnerRole(), DateUtil.fromDateToString(chattingHistory.getDateTime(), null));
	}

	// the latest messages, oldest first
	@Override
	public List<ChattingHistory> getChattingHistoryForInitialState(long userId, long partnerId, int userRole, int partnerRole) {
		List<ChattingHistory> list = chattingHistoryDao.findMany(PAIR + " order by id desc limit " + INITIAL_MESSAGES,
				userId, partnerId, userRole, partnerRole);
		// The query takes the newest 20 by id descending, and reversing puts them oldest first.
		// Example: ids 1 to 50 give 50 down to 31, returned as 31 up to 50.
		Collections.reverse(list);
		return list;
	}

	// the messages before lastMessageId, newest first
	@Override
	public List<ChattingHistory> getChattingHistory(long userId, long partnerId, int userRole, int partnerRole, long lastMessageId, int limit) {
		// To page back, pass the smallest id already shown as lastMessageId; id<? leaves that
		// message itself out.
		return chattingHistoryDao.findMany(PAIR + " AND id<? order by id desc limit ?",
				userId, partnerId, userRole, partnerRole, lastMessageId, limit);
	}

	@Override
	public ChattingHistory getLastMessageWithASpecificChatter(long userId, long chatterId, int userRole, int chatterRole) {
		return chattingHistoryDao.findOne(PAIR + " order by id desc limit 1", userId, chatterId, userRole, chatterRole);
	}

	@Override
	public int getNumberOfChatterWithUnreadMessage(long userId, int userRole) {
		// Partners are counted by id and role together, so partner 7 with role 0 and partner 7
		// with role 1 count as two.
		return count("select count(distinct partnerId || '_' || partnerRole) from CHATTING_HISTORY" + UNREAD,
				userId, userRole, ImMessageDeliverStatus.DELIVERED.getNumVal());
	}

	@Override
	public int getNumberOfAllUnreadMessage(long userId, int userRole) {
		return count("select count(*) from CHATTING_HISTORY" + UNREAD, userId, userRole, ImMessageDeliverStatus.DELIVERED.getNumVal());
	}

	@Override
	public int getNumberOfUnreadChattingHistoryParticularPartner(long userId, long partnerId, int userRole, int partnerRole) {
		// The values fill UNREAD's placeholders first, then the partner's.
		return count("select count(*) from CHATTING_HISTORY" + UNREAD + " AND partnerId=? AND partnerRole=?",
				userId, userRole, ImMessageDeliverStatus.DELIVERED.getNumVal(), partnerId, partnerRole);
	}

	@Override
	public void updateChattingHistoryDeliverStatus(String messageId, ImMessageDeliverStatus status) {
		chattingHistoryDao.updateMessageDeliverStatus(messageId, status);
	}

	@Override
	public void deleteChattingHistory(long userId) {
		// Removes the user's messages with every partner and in every role.
		chattingHistoryDao.deleteMany(" where userId=?", userId);
	}

	@Override
	public void deleteChattingHistoryById(long id) {
		chattingHistoryDao.deleteMany(" where id=?", id);
	}

	@Override
	public void deleteChattingHistory(long userId, long chatterId, int userRole, int chatterRole) {
		chattingHistoryDao.deleteMany(PAIR, userId, chatterId, userRole, chatterRole);
	}
}
