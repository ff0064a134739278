/*
 * Turns each incoming chat stanza into a stored chat history entry and tells the rest of the app
 * about it. handlePushMessage is the entry point: it derives the partner id and role from the
 * sender's account name and loads the match from the local repository. It then saves the history,
 * sends local broadcasts, may post a system notification and play a sound, and sets static reload
 * flags on the conversation activities. The partner match and account name are kept in fields
 * between that call and showMessageNotification, so each message overwrites them. Notification ids
 * go into a static set shared by every instance, so cancelNotification can clear them all at once.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.UI.Activity.GuideConversationActivity;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerConversationActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

public class IncomingMessageHandler {
	
	private Context context;
	private MatchRepository matchService;
	private ChattingHistoryRepository chattingHistoryService;
	private LocalBroadcastManager broadcastManager;
	private SharedPreferences preferences;
	private MediaPlayer mediaPlayer;
	
	/**
	 * The signed-in user, written into every stored history row as its owner.
	 */
	private long userId;
	private int userRole;
	
	/**
	 * Set at the start of every handlePushMessage call and read by showMessageNotification; it is
	 * null when the sender has no local match, and then no notification is built.
	 */
	private JSONMatch partnerMatch;
	private String partnerImAccountName;
	
	/**
	 * Static, so ids posted through any instance are cancelled together; each id is a partner's
	 * user id, so the set holds at most one entry per partner.
	 */
	private static Set<Integer> notifiedIds=new HashSet<Integer>();
	
	public IncomingMessageHandler(Context context, SharedPreferences preferences, MediaPlayer mediaPlayer, long userId, int userRole){
		this.context=context;
		this.matchService=ServiceProvider.getMatchService(context);
		this.chattingHistoryService=ServiceProvider.getChattingHistoryService(context);
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
		this.preferences=preferences;
		this.mediaPlayer=mediaPlayer;
		this.userId=userId;
		this.userRole=userRole;
	}
	
	/**
	 * Builds a row that is incoming, not mine and not a status message, already marked delivered
	 * and timed at receipt; the caller may raise the status to READ before saving.
	 */
	private ChattingHistory buildChatHistory(Message message, long partnerId, int partnerRole){
		ChattingHistory chattingHistory=new ChattingHistory();
		chattingHistory.setMessageId(message.getStanzaId());
		chattingHistory.setUserId(this.userId);
		chattingHistory.setUserRole(this.userRole);
		chattingHistory.setPartnerId(partnerId);
		chattingHistory.setPartnerRole(partnerRole);
		chattingHistory.setDateTime(new Date());
		chattingHistory.setMine(false);
		chattingHistory.setStatusMessage(false);
		chattingHistory.setDeliverStatus(ImMessageDeliverStatus.DELIVERED);
		chattingHistory.setMessageContent(message.getBody());
		DelayInformation inf = null; 
		try { 
		   inf = (DelayInformation)message.getExtension("delay","urn:xmpp:delay"); 
	    }
		catch (Exception e) {
			e.printStackTrace();
		}  
		if (inf!=null){
		    // a delayed message keeps the time it was sent
		    chattingHistory.setDateTime(inf.getStamp());
		}
		return chattingHistory;
	}
	
	private void showMessageNotification(String title, String text){
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		ImageMatch partnerImageMatch=matchService.getSingleMatchImageFromDB(userId, userRole, partnerMatch.getUserId(), partnerMatch.getUserRole().getNumVal());
		NotificationCompat.Builder messageNotification = new NotificationCompat.Builder(context);
		// The partner's cached head image, scaled to 72 by 72, becomes the large icon only when an
		// image row exists; otherwise only the small icon shows.
		if (partnerImageMatch!=null){
			messageNotification.setLargeIcon(BitmapUtils.decodeScaledBitmapFromSdCard(partnerImageMatch.getImageContent(), 72, 72));//here should be a resource sizing
		}
		messageNotification.setSmallIcon(R.drawable.ic_stat_icon).setAutoCancel(true);
		messageNotification.setContentTitle(title).setContentText(text);
		Intent resultIntent = null;
		// Travellers land on the traveller conversation screen and guides on the guide one; the
		// parent stack built here decides where Back leads.
		if (userRole==UserRole.TRAVELLER.getNumVal()){
		     resultIntent = new Intent(context, TravellerConversationActivity.class);
			 stackBuilder.addParentStack(TravellerConversationActivity.class);
			 stackBuilder.editIntentAt(0).putExtra("TO_SHOW_FRAGMENT_INDEX", 2); //only useful for traveller for back button
			 stackBuilder.editIntentAt(0).putExtra("TO_SHOW_MSGPAGE_INDEX", partnerMatch.getUserRole().getNumVal());//only useful for traveller for back button
		}
		else{
			resultIntent = new Intent(context, GuideConversationActivity.class);
			stackBuilder.addParentStack(GuideConversationActivity.class);
			stackBuilder.editIntentAt(0).putExtra("TO_SHOW_FRAGMENT_INDEX", 2); //only useful for guide for back button
		}
		// These extras name the partner for the conversation screen; the account name key is the
		// same one handlePushMessage reads from preferences to tell whether that conversation is
		// open.
		resultIntent.putExtra("currentChattingPartnerID", partnerMatch.getUserId());
		resultIntent.putExtra("currentChattingPartnerIMAccountName", partnerImAccountName);
		resultIntent.putExtra("currentChattingPartnerName", partnerMatch.getUserFirstname());
		resultIntent.putExtra("currentChattingPartnerRole", partnerMatch.getUserRole().getNumVal());
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		resultIntent.setAction(DateUtil.getUTCTimeString());//a unique action keeps each pending intent, and its extras, apart
		stackBuilder.addNextIntent(resultIntent);
		// Every message notification uses request code 0, so FLAG_UPDATE_CURRENT would replace the
		// extras of any matching earlier pending intent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification.setContentIntent(resultPendingIntent);
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Keyed by partner id, so a new message from the same partner replaces that partner's
		// previous notification rather than adding another.
		int notificationId=(int)partnerMatch.getUserId();
		notifiedIds.add(notificationId);
		Notification notification=messageNotification.build();
		notificationService.notify(notificationId, notification);
	}
	
	/**
	 * Removes every message notification posted from any instance, then empties the set so later
	 * calls do nothing until a new one is shown.
	 */
	public static void cancelNotification(Context context){
		if (notifiedIds==null || notifiedIds.isEmpty()){
			return;
		}
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Integer notificationId: notifiedIds){
			notificationService.cancel(notificationId);
		}
		notifiedIds.clear();
	}
	
	public void handlePushMessage(Message pushMessage, String imAccountName){
		this.partnerImAccountName=imAccountName;
		ChattingHistory chattingHistory;
		// The account name is a role letter, one more character, then the numeric id: a name of
		// the form g?57 gives partner id 57 and the guide role; Long.valueOf throws
		// NumberFormatException if the rest is not a number.
		long partnerId=Long.valueOf(imAccountName.substring(2, imAccountName.length()));
		// The empty default means no conversation is open; the stored name is compared
		// case-insensitively with the sender below.
		String currentChattingPartner=preferences.getString("currentChattingPartnerIMAccountName", "");
		if (imAccountName.startsWith("g")){
			this.partnerMatch=matchService.getSingleMatchFromDB(userId, userRole, partnerId, UserRole.GUIDE.getNumVal());
			chattingHistory=buildChatHistory(pushMessage, partnerId, UserRole.GUIDE.getNumVal());
		}
		else{
			this.partnerMatch=matchService.getSingleMatchFromDB(userId, userRole, partnerId, UserRole.TRAVELLER.getNumVal());
			chattingHistory=buildChatHistory(pushMessage, partnerId, UserRole.TRAVELLER.getNumVal());
		}
		// Without a local match the message is kept, but no broadcast, notification, sound or
		// reload flag follows.
		if (partnerMatch==null){
			//no match found: only save the history
			chattingHistoryService.saveChattingHistory(chattingHistory);
		}
		else{//partnerMatch!=null
			// When the sender's conversation is on screen, the message is saved as already read
			// and handed, with its payload, to that open conversation.
			if (imAccountName.equalsIgnoreCase(currentChattingPartner)){
				chattingHistory.setDeliverStatus(ImMessageDeliverStatus.READ);
				chattingHistoryService.saveChattingHistory(chattingHistory);
				//notify conversation update 
				Intent intent = new Intent("INCOMING_MESSAGE_NOTICE_CONVERSATION_NEW_MESSAGE");
				intent.putExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_NEW_MESSAGE_PAYLOAD", chattingHistory);
				broadcastManager.sendBroadcast(intent);
			}
			else{
    			chattingHistoryService.saveChattingHistory(chattingHistory);
    			//notify message list update 
    			Intent intent = new Intent("INCOMING_MESSAGE_NOTICE_OTHER_CONVERSATION");
    			broadcastManager.sendBroadcast(intent);
    		}
			// The alert switch defaults to on; when it is on, the sound plays even if the checks
			// below suppress the notification.
			boolean isMessageNotificationEnabled = preferences.getBoolean("settingMessageAlert", true);
			if (isMessageNotificationEnabled){
				// A notification is posted only when the portal is not on fragment 2 and no stored
				// conversation partner name of two or more characters exists.
				if (userRole==UserRole.TRAVELLER.getNumVal() && TravellerPortalActivity.currentFragmentIndex!=2){
					if (currentChattingPartner.length()<2){
					    showMessageNotification(partnerMatch.getUserFirstname()+" sent a message", pushMessage.getBody());
					}
				}
				else if (userRole==UserRole.GUIDE.getNumVal() && GuidePortalActivity.currentFragmentIndex!=2 ){
					if (currentChattingPartner.length()<2){
						showMessageNotification(partnerMatch.getUserFirstname()+" sent a message", pushMessage.getBody());
					}
				}
				BackgroundServiceUtils.notificationDeviceSound(context, mediaPlayer);
			}
			// a list that is paused now (not listening) reloads when it shows again
			if (userRole==UserRole.GUIDE.getNumVal()){
				GuideConversationActivity.matchesUpdated=true;
			}
			else if (imAccountName.startsWith("g")){
				TravellerConversationActivity.reloadGuideMatchList=true;
			}
			else{
				TravellerConversationActivity.reloadTravellerMatchList=true;
			}
			//notify message list update 
			Intent intent = new Intent("INCOMING_MESSAGE_NOTICE_MESSAGE_LIST");
			intent.putExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_NEW_MESSAGE_PAYLOAD", chattingHistory);
			broadcastManager.sendBroadcast(intent);
		}
	}
	
}
