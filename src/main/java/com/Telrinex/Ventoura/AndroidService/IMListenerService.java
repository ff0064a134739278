/*
 * Runs as a sticky started service. onCreate registers two local receivers and starts the
 * keep-alive alarm, and every start command or reset broadcast calls connect. connect reads the
 * login session, then on a new thread disconnects any previous connection and builds a new one. It
 * attaches the message and receipt listeners before logging in, then stores the connection in the
 * shared static field. A status-changed broadcast follows every attempt, and file refetch requests
 * each run on their own short-lived thread.
 */
package com.Telrinex.Ventoura.AndroidService;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.AwsSingleDownloadRequest;
import com.Telrinex.Ventoura.config.AppConfig;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.util.XmppStringUtils;

/**
 * The background service that keeps the signed-in user's chat connection: it logs in as
 * "g_<id>"/"t_<id>", publishes the connection in ServiceProvider.connection, hands chat messages
 * to IncomingMessageHandler and server pushes to PushNotificationHandler, applies delivery
 * receipts, reconnects on request and fetches missing image files.
 */
public class IMListenerService extends Service {

	/**
	 * Kept from onCreate so that onDestroy unregisters from the same instance and the worker
	 * threads can broadcast.
	 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Fired when AndroidBroadCastReceiver finds the connection down. Each firing starts a fresh
	 * login thread.
	 */
	private final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			connect();
		}
	};

	/**
	 * Expects the extras "awsFileUrl" and "destFilePath". The download runs on a new thread
	 * because local broadcasts reach onReceive on the main thread.
	 */
	private final BroadcastReceiver refetchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					new AwsSingleDownloadRequest(intent.getStringExtra("awsFileUrl"), intent.getStringExtra("destFilePath")).loadDataFromNetwork();
				}
			}).start();
		}
	};

	public static void startIMService(Context context) {
		context.startService(new Intent(context, IMListenerService.class));
	}

	public static void stopIMService(Context context) {
		context.stopService(new Intent(context, IMListenerService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(resetReceiver,
				new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.USER_IM_CONNECTION_NEED_RESET_ACTION"));
		broadcastManager.registerReceiver(refetchReceiver,
				new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.USER_AWS_REFETCH_FILE_ACTION"));
		AndroidBroadCastReceiver.setAlarm(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. The recreated
		// service gets a start command with a null intent, which connect does not use, so it logs
		// in again.
		connect();
		return START_STICKY;
	}

	/**
	 * Logs in on a worker thread with the session's id, role and IM password.
	 */
	private void connect() {
		SharedPreferences session = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE);
		final long userId = session.getLong("userIdInServer", -1L);
		final int userRole = session.getInt("userRole", -1);
		final String password = session.getString("imPassword", "");
		// -1 marks a missing session value. Without both an id and a role no account name can be
		// built, so nothing is attempted and no status broadcast is sent.
		if (userId == -1L || userRole == -1) {
			return;
		}
		// Only GUIDE's code picks the guide side; TRAVELLER and BOTH log in as travellers. For
		// user 42, role 0 gives "g_42" and roles 1 or 2 give "t_42", and the matching role
		// preferences file is chosen the same way.
		final boolean guide = userRole == UserRole.GUIDE.getNumVal();
		final SharedPreferences rolePreferences = getSharedPreferences(
				guide ? "guideVentouraSharedReference" : "travellerVentouraSharedReference", MODE_PRIVATE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The previous connection is closed first, so the user keeps only one open
					// session.
					if (ServiceProvider.connection != null) {
						ServiceProvider.connection.disconnect();
					}
					AbstractXMPPConnection connection = ServiceProvider.getImService(IMListenerService.this)
							.getConnection(AppConfig.IM_HOST, AppConfig.IM_PORT, AppConfig.IM_DOMAIN, (guide ? "g_" : "t_") + userId, password);
					// Listeners are attached before login, so messages arriving right after login
					// already have a handler.
					listen(connection, rolePreferences, userId, userRole);
					connection.login();
					// The field is set only after a successful login. On failure it keeps the old,
					// now disconnected connection, so the next alarm check requests another reset.
					ServiceProvider.connection = connection;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after success and failure alike, so receivers must check
				// ServiceProvider.connection themselves.
				broadcastManager.sendBroadcast(new Intent("com.Telrinex.Ventoura.BroadcastConstant.VENTOURA_IM_CONNECTION_STATUS_CHANGED_EVENT"));
			}
		}).start();
	}

	/**
	 * Both handlers share one MediaPlayer prepared with the default notification sound. If
	 * preparing fails, the error is printed and the handlers still get the player.
	 */
	private void listen(AbstractXMPPConnection connection, SharedPreferences rolePreferences, long userId, int userRole) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this, Settings.System.DEFAULT_NOTIFICATION_URI);
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final IncomingMessageHandler messageHandler = new IncomingMessageHandler(this, rolePreferences, mediaPlayer, userId, userRole);
		final PushNotificationHandler pushHandler = new PushNotificationHandler(this, rolePreferences, mediaPlayer, userId, userRole);
		// one message at a time, in arrival order: the handlers keep the message they work on in their fields
		connection.addSyncStanzaListener(new StanzaListener() {
			@Override
			public void processPacket(Stanza stanza) {
				// The cast holds because of the StanzaTypeFilter.MESSAGE filter passed below.
				Message message = (Message) stanza;
				// Stanzas with no body, such as delivery receipts, are ignored here.
				if (message.getBody() == null) {
					return;
				}
				// The account is the local part of the sender's address; for example,
				// "g_42@host/res" gives "g_42".
				String account = XmppStringUtils.parseLocalpart(message.getFrom());
				// Only one-to-one chat messages from a "g_" or "t_" account go to the chat
				// handler. Every other message, from any other sender or of any other type, is
				// treated as a server push.
				if (message.getType() == Message.Type.chat && (account.startsWith("g_") || account.startsWith("t_"))) {
					messageHandler.handlePushMessage(message, account);
				} else {
					pushHandler.handlePushMessage(message);
				}
			}
		}, StanzaTypeFilter.MESSAGE);

		DeliveryReceiptManager receipts = DeliveryReceiptManager.getInstanceFor(connection);
		// Every incoming message that asks for a receipt gets one back, and every outgoing message
		// asks for one, so the listener below learns when peers received the user's messages.
		receipts.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
		receipts.autoAddDeliveryReceiptRequests();
		receipts.addReceiptReceivedListener(new ReceiptReceivedListener() {
			@Override
			public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
				// The receipt id is the id of the acknowledged message. The chat history row with
				// that id is marked DELIVERED, and open conversations are told through the local
				// broadcast.
				ServiceProvider.getChattingHistoryService(IMListenerService.this)
						.updateChattingHistoryDeliverStatus(receiptId, ImMessageDeliverStatus.DELIVERED);
				broadcastManager.sendBroadcast(new Intent("INCOMING_MESSAGE_NOTICE_CONVERSATION_DELIVERED")
						.putExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_DELIVERED_MESSAGE_ID", receiptId));
			}
		});
	}

	@Override
	public void onDestroy() {
		// Only the two receivers are released here; ServiceProvider.connection is not touched.
		broadcastManager.unregisterReceiver(resetReceiver);
		broadcastManager.unregisterReceiver(refetchReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A started service only; binding returns no interface.
		return null;
	}
}
