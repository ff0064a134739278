/*
 * Handles server push stanzas whose body is JSON: handlePushMessage reads the envelope, picks
 * MATCH, BOOKING or MESSAGE by its category and parses the inner body into the matching type.
 * Match and booking pushes first store their data (partner id and role, the booking, the alert
 * text) in fields. They then refresh the local copy from the server, broadcast that local data
 * changed, post a notification and may play a sound; message pushes only notify and sound. The
 * notification builders read those fields, so the fields must be set before the refresh methods
 * run. Ids of posted match and booking notifications go into two static sets shared by every
 * instance, which cancelNotification empties per category.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.PushNotificationCategory;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONPushNotification;
import com.Telrinex.Ventoura.JSONEntity.JSONPushNotificationBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONPushNotificationMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONPushNotificationMessage;
import com.Telrinex.Ventoura.UI.Activity.GuideBookingResponseRequestActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideBookingStatusActivity;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerBookingStatusActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.Util.BackgroundServiceUtils;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.NumberFormatUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.packet.Message;

public class PushNotificationHandler {
	
	/**
	 * Package-visible, like partnerId and partnerRole, because GalleryImageLoader reads them from
	 * its owner.
	 */
	Context context;
	private MatchRepository matchService;
	private LocalBroadcastManager broadcastManager;
	private SharedPreferences preferences;
	private MediaPlayer mediaPlayer;
	
	private long userId;
	private int userRole;
	/**
	 * Title of the next match or booking notification; each such push overwrites it.
	 */
	private String alertMessage;
	
	/**
	 * Set by each match push; GalleryImageLoader copies both when it is built, so a later push
	 * changing them does not affect a fetch already started.
	 */
	long partnerId;
	int partnerRole;
	
	/**
	 * Static so that ids posted by any instance, or added through addNotificationIds, are
	 * cancelled together per category.
	 */
	private static Set<Integer> bookingNotificationIds=new HashSet<Integer>();
	private static Set<Integer> matchNotificationIds=new HashSet<Integer>();
	
	public PushNotificationHandler (Context context, SharedPreferences preferences, MediaPlayer mediaPlayer, long userId, int userRole){
		this.context=context;
		this.matchService=ServiceProvider.getMatchService(context);
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
		this.preferences=preferences;
		this.mediaPlayer=mediaPlayer;
		this.userId=userId;
		this.userRole=userRole;
	}
	
	/**
	 * Opens the portal on fragment 2; for travellers, TO_SHOW_MSGPAGE_INDEX carries the partner's
	 * role number.
	 */
	private void showMatchNotification(){
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		NotificationCompat.Builder matchNotification = new NotificationCompat.Builder(context)
								.setSmallIcon(R.drawable.ic_stat_icon)
								.setAutoCancel(true)
								.setContentTitle(alertMessage)
								.setContentText("Touch to see details.");
		Intent resultIntent=null;
		if (userRole==UserRole.TRAVELLER.getNumVal()){
			 resultIntent = new Intent(context, TravellerPortalActivity.class);
			 resultIntent.putExtra("TO_SHOW_FRAGMENT_INDEX", 2);
			 resultIntent.putExtra("TO_SHOW_MSGPAGE_INDEX", partnerRole);
			 stackBuilder.addParentStack(TravellerPortalActivity.class);
		}
		else{
			resultIntent = new Intent(context, GuidePortalActivity.class);
			resultIntent.putExtra("TO_SHOW_FRAGMENT_INDEX", 2);
			stackBuilder.addParentStack(GuidePortalActivity.class);
		}
		ImageMatch partnerHeadImageMatch=matchService.getSingleMatchImageFromDB(userId, userRole, partnerId, partnerRole);
		// With no cached head image, a background gallery fetch for the partner starts and the app
		// icon stands in; nothing in this class redraws the notification when the fetch ends.
		if (partnerHeadImageMatch==null || partnerHeadImageMatch.getImageContent()==null){
			new GalleryImageLoader(this).execute();
			matchNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_icon));
		}
		else{
			matchNotification.setLargeIcon(BitmapUtils.decodeScaledBitmapFromSdCard(partnerHeadImageMatch.getImageContent(), 72, 72));
		}
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		matchNotification.setContentIntent(resultPendingIntent);
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is not tied to the partner, so successive match alerts are separate
		// notifications; it is recorded for cancelNotification.
		int notificationId=NumberFormatUtil.getRandomNumber();
		matchNotificationIds.add(notificationId);
		Notification notification=matchNotification.build();
		notificationService.notify(notificationId, notification);
	}
	
	/**
	 * Lets code outside this class register a notification id so that cancelNotification also
	 * removes it; categories other than BOOKING and MATCH are ignored.
	 */
	public static void addNotificationIds(PushNotificationCategory category, int notificationId){
		if (category==PushNotificationCategory.BOOKING){
			if (bookingNotificationIds!=null)
				bookingNotificationIds.add(notificationId);
		}
		else if (category==PushNotificationCategory.MATCH){
			if (matchNotificationIds!=null)
				matchNotificationIds.add(notificationId);
		}
	}
	
	/**
	 * The pushed text becomes the title and partnerName the smaller line below it; the portal
	 * opens on fragment 1.
	 */
	private void showMessageNotification(String partnerName, String messageContent){
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		NotificationCompat.Builder matchNotification = new NotificationCompat.Builder(context)
								.setSmallIcon(R.drawable.ic_stat_icon)
								.setAutoCancel(true)
								.setContentTitle(messageContent)
								.setContentText(partnerName);
		Intent resultIntent=null;
		if (userRole==UserRole.TRAVELLER.getNumVal()){
			 resultIntent = new Intent(context, TravellerPortalActivity.class);
			 resultIntent.putExtra("TO_SHOW_FRAGMENT_INDEX", 1);
			 // partnerRole is whatever the last match push stored in this instance, or 0 if none
			 // has arrived.
			 resultIntent.putExtra("TO_SHOW_MSGPAGE_INDEX", partnerRole);
			 stackBuilder.addParentStack(TravellerPortalActivity.class);
		}
		else{
			resultIntent = new Intent(context, GuidePortalActivity.class);
			resultIntent.putExtra("TO_SHOW_FRAGMENT_INDEX", 1);
			stackBuilder.addParentStack(GuidePortalActivity.class);
		}
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		matchNotification.setContentIntent(resultPendingIntent);
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification=matchNotification.build();
		// This id is not recorded in either set, so cancelNotification does not remove it.
		notificationService.notify(NumberFormatUtil.getRandomNumber(), notification);
	}
	
	/**
	 * The booking from the latest booking push, read by showBookingNotification.
	 */
	JSONBooking booking;
	
	private void showBookingNotification(){
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		NotificationCompat.Builder bookingNotification = new NotificationCompat.Builder(context)
								.setSmallIcon(R.drawable.ic_stat_icon)
								.setAutoCancel(true)
								.setContentTitle(alertMessage)
								.setContentText("Touch to see details.");
		Intent resultIntent=null;
		ImageMatch partnerHeadImageMatch=null;
		// A traveller's booking request opens the response screen whatever the user's role; any
		// other status opens the role's status screen, with the booking attached in each case.
		if (booking.getBookingStatus()==BookingStatus.REQUEST_BY_TRAVELLER.getNumVal()){
			resultIntent=new Intent(context, GuideBookingResponseRequestActivity.class);
			resultIntent.putExtra("jsonBooking",booking);
			stackBuilder.addParentStack(GuideBookingResponseRequestActivity.class);
			bookingNotification.setContentText("Touch to respond.");
		}
		else if (userRole==UserRole.GUIDE.getNumVal()){
			resultIntent=new Intent(context, GuideBookingStatusActivity.class);
			resultIntent.putExtra("jsonBooking",booking);
			stackBuilder.addParentStack(GuideBookingStatusActivity.class);
		}
		else{
			resultIntent=new Intent(context, TravellerBookingStatusActivity.class);
			resultIntent.putExtra("jsonBooking",booking);
			stackBuilder.addParentStack(TravellerBookingStatusActivity.class);
		}
		// The partner for the icon lookup is the booking's traveller when the user is a guide and
		// its guide otherwise; both roles give the stack root fragment index 3.
		if (userRole==UserRole.GUIDE.getNumVal()){
			 partnerHeadImageMatch=matchService.getSingleMatchImageFromDB(userId, userRole, booking.getTravellerId(), UserRole.TRAVELLER.getNumVal());
			 stackBuilder.editIntentAt(0).putExtra("TO_SHOW_FRAGMENT_INDEX", 3); //only useful for guide for back button
		}
		else{
			partnerHeadImageMatch=matchService.getSingleMatchImageFromDB(userId, userRole, booking.getGuideId(), UserRole.GUIDE.getNumVal());
		    stackBuilder.editIntentAt(0).putExtra("TO_SHOW_FRAGMENT_INDEX", 3); //only useful for traveller for back button
		}
		if (partnerHeadImageMatch!=null){
			bookingNotification.setLargeIcon(BitmapUtils.decodeScaledBitmapFromSdCard(partnerHeadImageMatch.getImageContent(), 72, 72));//here should be a resource sizing
		}
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		resultIntent.setAction(DateUtil.getUTCTimeString());//a unique action keeps each pending intent, and its extras, apart
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		bookingNotification.setContentIntent(resultPendingIntent);
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		int notificationId=NumberFormatUtil.getRandomNumber();
		// Kept so that cancelNotification with BOOKING can clear it.
		bookingNotificationIds.add(notificationId);
		Notification notification=bookingNotification.build();
		notificationService.notify(notificationId, notification);
	}
	
	/**
	 * The list and head image fetches are called first, so the broadcast and the head image lookup
	 * in showMatchNotification happen only after those calls have returned.
	 */
	private void refreshMatches(){
		if (userRole==UserRole.GUIDE.getNumVal()){
			matchService.getGuideMatchListFromServer(userId);
			matchService.getGuideMatchHeadImagesFromServer(userId);
		}
		else{
			matchService.getTravellerMatchListFromServer(userId);
			matchService.getTravellerMatchHeadImagesFromServer(userId);
		}
		Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
		broadcastManager.sendBroadcast(intent);
		showMatchNotification();
		// The notification is posted on every match push; only the sound depends on the match
		// alert switch, which defaults to on.
		if (preferences.getBoolean("settingsMatchAlert", true)){
			BackgroundServiceUtils.notificationDeviceSound(context, mediaPlayer);
		}
	}
	
	/**
	 * Cancels and forgets every recorded id of one category; any other category, or an empty set,
	 * does nothing.
	 */
	public static void cancelNotification(Context context, PushNotificationCategory category){
		NotificationManager notificationService=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (category==PushNotificationCategory.BOOKING){
			if (bookingNotificationIds!=null && !bookingNotificationIds.isEmpty()){
				for (Integer notificationId: bookingNotificationIds){
					notificationService.cancel(notificationId);
				}
				bookingNotificationIds.clear();
			}
		}
		else if (category==PushNotificationCategory.MATCH){
			if (matchNotificationIds!=null && !matchNotificationIds.isEmpty()){
				for (Integer notificationId: matchNotificationIds){
					notificationService.cancel(notificationId);
				}
				matchNotificationIds.clear();
			}
		}
	}
	
	/**
	 * Follows the same order as refreshMatches: fetch the role's booking list, announce the
	 * update, then notify.
	 */
	private void refreshBookings(){
		if (userRole==UserRole.GUIDE.getNumVal()){
			ServiceProvider.getGuideBookingService(context).getGuideBookingListFromServer(userId);
		}
		else{
			ServiceProvider.getTravellerBookingScheduleService(context).getTravellerBookingsListFromServer(userId);
		}
		Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
		broadcastManager.sendBroadcast(intent);
		showBookingNotification();
		// The sound depends on the role's booking alert switch: the guide's "settingsBookingAlert",
		// the traveller's "settingsTripAlert"; on by default.
		if (preferences.getBoolean(userRole==UserRole.GUIDE.getNumVal() ? "settingsBookingAlert" : "settingsTripAlert", true)){
			BackgroundServiceUtils.notificationDeviceSound(context, mediaPlayer);
		}
	}
	
	public void handlePushMessage(Message pushMessage){
		// Dates in the JSON are parsed with this pattern; the same instance parses both the
		// envelope and its inner body.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// Gson throws JsonSyntaxException on malformed JSON; an empty body yields null, and the
		// category call below then throws NullPointerException.
		JSONPushNotification jsonPushNotification=gson.fromJson(pushMessage.getBody(), JSONPushNotification.class);
		if (jsonPushNotification.getPushNotificationCategory()==PushNotificationCategory.MATCH){
			JSONPushNotificationMatch jsonPushNotificationMatch=gson.fromJson(jsonPushNotification.getPushNotificationBody(), JSONPushNotificationMatch.class);
			// The partner fields are set before refreshMatches because showMatchNotification and
			// GalleryImageLoader read them.
			this.partnerId=jsonPushNotificationMatch.getUserId();
			this.partnerRole=jsonPushNotificationMatch.getUserRole().getNumVal();
			alertMessage=jsonPushNotificationMatch.getAlertMessage();
			refreshMatches();
		}
		else if (jsonPushNotification.getPushNotificationCategory()==PushNotificationCategory.BOOKING){
			JSONPushNotificationBooking jsonPushNotificationBooking=gson.fromJson(jsonPushNotification.getPushNotificationBody(), JSONPushNotificationBooking.class);
			this.booking=jsonPushNotificationBooking.getJsonBooking();
			alertMessage=jsonPushNotificationBooking.getAlertMessage();
			refreshBookings();
		}
		else if (jsonPushNotification.getPushNotificationCategory()==PushNotificationCategory.MESSAGE){
			// When the switch is off, the push is dropped without parsing its body; otherwise a
			// notification with a fixed sender label is shown and the sound plays.
			boolean isMessageNotificationEnabled = preferences.getBoolean("settingMessageAlert", true);
			if (isMessageNotificationEnabled){
				JSONPushNotificationMessage jsonPushNotificationMessage=gson.fromJson(jsonPushNotification.getPushNotificationBody(), JSONPushNotificationMessage.class);
				showMessageNotification("Ventoura Team", jsonPushNotificationMessage.getAlertMessage());
				BackgroundServiceUtils.notificationDeviceSound(context, mediaPlayer);
			}
		}
	}
	
}
