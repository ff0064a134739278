package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;

import java.util.List;

/**
 * Interfaces which is responsible for
 * chatting history CRUD operation.
 */
public interface ChattingHistoryRepository extends DbAvailabilityChecker {

    /**
     * Check to see the chat history is already exist
     *
     * @param messageId  message id
     * @return true if already exist false if not exist
     */
    boolean isChattingHistoryExist(String messageId);

    /**
     * Save chat message to local database
     *
     * @param chattingHistory  message
     */
    void saveChattingHistory(ChattingHistory chattingHistory);

    /**
     * Get chat history for initial state,
     * which only loads the latest chat messages.
     *
     * @param userId  logged in user id
     * @param currentMessageChattingPartnerId   current message chatting partner's id
     * @param userRole   logged in user role
     * @param chattingPartnerRole   chatting a particular partner's role
     * @return latest messages, list of message entity class objects
     */
    List<ChattingHistory> getChattingHistoryForInitialState(long userId, long currentMessageChattingPartnerId, int userRole, int chattingPartnerRole);

    /**
     * Get chatting history, will load latest {@param limit} message
     * with {@param lastMessageId} as the base starting point to load message.
     *
     * @param userId   logged in user id
     * @param currentMessageChattingPartnerId  chatting with a particular partner's id
     * @param lastMessageId  last message id
     * @param limit  how many message will load
     * @return list of message
     */
    List<ChattingHistory> getChattingHistory(long userId, long currentMessageChattingPartnerId, int userRole, int chattingPartnerRole, long lastMessageId, int limit);

    /**
     * Get the last single chatting history with the given chatting partner
     *
     * @param userId, logged in user id
     * @param chatterId, chatting with a particular user id
     * @return single chatting history
     */
    ChattingHistory getLastMessageWithASpecificChatter(long userId, long chatterId, int userRole, int chattingPartnerRole);

    /**
     * Get number of chatters which has unread chatting history
     *
     * @param userId    user id
     * @param userRole  user role
     * @return number of chatter which has unread message
     */
    int getNumberOfChatterWithUnreadMessage(long userId, int userRole);

    /**
     * Get number of all unread messages across all chatters
     *
     * @param userId   user id
     * @param userRole  user role
     * @return number of all unread message
     */
    int getNumberOfAllUnreadMessage(long userId, int userRole);

    /**
     * Get particular chatter unread messages for updating one single chatter unread message
     * (unread message icon box number)
     *
     * @param userId logged in user id
     * @param userRole   logged in user role
     * @param partnerId   particular chatter id
     * @param partnerRole   particular chatter role
     * @return unread message number for that particular chatting partner
     */
    int getNumberOfUnreadChattingHistoryParticularPartner(long userId, long partnerId, int userRole, int partnerRole);

    /**
     * Update chatting history current deliver status, to most current deliver status
     *
     * @param messageId message id
     * @param imMessageDeliverStatus, the current message deliver status
     */
    void updateChattingHistoryDeliverStatus(String messageId, ImMessageDeliverStatus imMessageDeliverStatus);

    ///////////////////////////////////////////////////////////////////////////
    // batch operation
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Delete all chatting history
     *
     * @param userId, delete chatting history for the current logged in user
     */
    void deleteChattingHistory(long userId);

    /**
     * Delete one stored message by its row id
     */
    void deleteChattingHistoryById(long id);

    /**
     * Drop/Delete chatting history for particular chatter
     *
     * @param userId  user id
     * @param userRole   user role
     * @param chatterId   particular chatter id
     * @param chatterRole particular chatter role
     */
    void deleteChattingHistory(long userId, long chatterId, int userRole, int chatterRole);
}
