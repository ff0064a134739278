/*
 * Runs one conversation between the logged-in user, acting in myRole, and a partner. onResume
 * reopens it from the current intent each time: it loads the latest stored messages, marks the
 * partner's messages read and stores the partner's chat account name, which onPause removes. While
 * the activity exists, three local broadcasts keep the list up to date: new messages from this
 * partner, resends that replace a row, and delivery receipts. Sent messages are stored before they
 * go out over the chat connection. Older history loads in pages whenever the list reaches its top.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.IncomingMessageHandler;
import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.DeleteContactRequest;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.UI.adapter.ChattingAdapter;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.config.AppConfig;

import org.jivesoftware.smack.packet.id.StanzaIdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A traveller's chat with a match: the stored history, sending through the chat server, messages
 * arriving while open, resends, and deleting the match.
 */
public class TravellerConversationActivity extends BaseActivity {

	/**
	 * These static flags are set when this chat changes a match's last message or unread count, so
	 * the matching list knows to reload.
	 */
	public static boolean reloadTravellerMatchList;
	public static boolean reloadGuideMatchList;
	/**
	 * Page size for loading older history.
	 */
	private static final int EARLIER_MESSAGES = 20;

	/**
	 * Set to traveller here; the guide branches below follow this field.
	 */
	UserRole myRole = UserRole.TRAVELLER;
	long myId;
	long partnerId;
	UserRole partnerRole;
	String partnerIMAccountName;
	private View progressBar;
	private ListView messageList;
	/**
	 * Ordered as the adapter shows it, with the oldest message first. It is null after onNewIntent
	 * until openConversation runs again.
	 */
	private ArrayList<ChattingHistory> messages;
	private ChattingAdapter adapter;
	private ChattingHistoryRepository chatService;
	private SharedPreferences rolePreferences;

	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ChattingHistory message = (ChattingHistory) intent.getSerializableExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_NEW_MESSAGE_PAYLOAD");
			// Only messages from this partner in this role are shown; the rest are ignored here.
			if (message.getPartnerId() == partnerId && message.getPartnerRole() == partnerRole.getNumVal()) {
				showMessage(message);
			}
		}
	};

	private final BroadcastReceiver resendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The old row is removed at the position the broadcast carries, and the resent copy is
			// added at the bottom like a new message.
			messages.remove(intent.getIntExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE_ORIGIN_POSITION", -1));
			showMessage((ChattingHistory) intent.getSerializableExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE_PAYLOAD"));
		}
	};

	// a receipt for a message shown here: its row loses the spinner
	private final BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every row is checked against the receipt's id, and each match is marked delivered.
			for (ChattingHistory message : messages) {
				if (intent.getStringExtra("INCOMING_MESSAGE_NOTICE_CONVERSATION_DELIVERED_MESSAGE_ID").equals(message.getMessageId())) {
					message.setDeliverStatus(ImMessageDeliverStatus.DELIVERED);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		messageList = (ListView) findViewById(R.id.lv_conversation_messages);
		chatService = ServiceProvider.getChattingHistoryService(this);
		messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// at the top: the messages before the first one shown load above it
				int loaded = firstVisibleItem == 0 && totalItemCount > 0 ? loadEarlierMessages() : 0;
				if (loaded > 0) {
					// This keeps the row that was on top where it was. With 20 earlier rows
					// loaded, that row is now at index 20, and setSelection(20) brings it back
					// into view.
					messageList.setSelection(loaded);
				}
			}
		});
		myId = getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE).getLong("userIdInServer", -1L);
		// The preference file is chosen by myRole.
		rolePreferences = getSharedPreferences(myRole == UserRole.GUIDE ? "guideVentouraSharedReference" : "travellerVentouraSharedReference", MODE_PRIVATE);
		findViewById(R.id.button_conversatioon_send_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		// All three receivers are registered once here and removed only in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter("INCOMING_MESSAGE_NOTICE_CONVERSATION_NEW_MESSAGE"));
		LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, new IntentFilter("INCOMING_MESSAGE_NOTICE_CONVERSATION_RESEND_MESSAGE"));
		LocalBroadcastManager.getInstance(this).registerReceiver(deliveredReceiver, new IntentFilter("INCOMING_MESSAGE_NOTICE_CONVERSATION_DELIVERED"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the old one, so onResume opens it. Clearing messages means
		// openConversation keeps no rows from the previous conversation.
		setIntent(intent);
		messages = null;
	}

	private void openConversation(Intent intent) {
		partnerId = intent.getLongExtra("currentChattingPartnerID", -1L);
		// The role extra is an index into UserRole.values(); traveller is used when it is absent.
		partnerRole = UserRole.values()[intent.getIntExtra("currentChattingPartnerRole", UserRole.TRAVELLER.getNumVal())];
		partnerIMAccountName = intent.getStringExtra("currentChattingPartnerIMAccountName");
		((TextView) findViewById(R.id.title_text)).setText(intent.getStringExtra("currentChattingPartnerName"));

		ImageMatch partnerImage = ServiceProvider.getMatchService(this).getSingleMatchImageFromDB(myId, myRole.getNumVal(), partnerId, partnerRole.getNumVal());
		ImageProfile myImage = myRole == UserRole.GUIDE ? ServiceProvider.getGuideService(this).getGuidePortalImageFromDB(myId)
				: ServiceProvider.getTravellerService(this).getTravellerPortalImageFromDB(myId);
		// Both pictures are decoded at 160 by 160. A missing image gives the adapter null.
		Bitmap partnerBitmap = partnerImage == null ? null : BitmapUtils.decodeScaledBitmapFromSdCard(partnerImage.getImageContent(), 160, 160);
		Bitmap myBitmap = myImage == null ? null : BitmapUtils.decodeScaledBitmapFromSdCard(myImage.getImageContent(), 160, 160);

		// This is the oldest row shown before the reopen, or Long.MAX_VALUE when there was none,
		// in which case the loop below does nothing. Otherwise pages of 20 load until the top id
		// is no longer above this one or nothing older remains. For example, if the first shown id
		// was 40 and the fresh load starts at 60, pages keep loading until the top id is 40 or
		// lower.
		long firstShownId = messages == null || messages.isEmpty() ? Long.MAX_VALUE : messages.get(0).getId();
		messages = new ArrayList<ChattingHistory>(chatService.getChattingHistoryForInitialState(myId, partnerId, myRole.getNumVal(), partnerRole.getNumVal()));
		readPartnerMessages(messages);
		adapter = new ChattingAdapter(this, messages, myBitmap, partnerBitmap, myRole, myId, partnerRole, partnerId);
		messageList.setAdapter(adapter);
		// the rows shown earlier in this visit stay
		while (!messages.isEmpty() && messages.get(0).getId() > firstShownId && loadEarlierMessages() > 0) {
		}
		// Jumps to the newest message.
		messageList.setSelection(messages.size() - 1);
	}

	/** Shows the stored messages before the first one shown above it; returns how many. */
	private int loadEarlierMessages() {
		// Up to 20 messages are asked for, relative to the oldest shown id. An empty list asks for
		// nothing and returns 0.
		List<ChattingHistory> earlier = messages.isEmpty() ? Collections.<ChattingHistory>emptyList() : chatService.getChattingHistory(
				myId, partnerId, myRole.getNumVal(), partnerRole.getNumVal(), messages.get(0).getId(), EARLIER_MESSAGES);
		if (!earlier.isEmpty()) {
			// The page is reversed and put in front of the list, so the list keeps the order the
			// adapter shows and the adapter sees the new rows.
			Collections.reverse(earlier);
			readPartnerMessages(earlier);
			messages.addAll(0, earlier);
			adapter.notifyDataSetChanged();
		}
		// The scroll listener uses this count to keep its position, and openConversation stops
		// looping at 0.
		return earlier.size();
	}

	// the partner's messages are read now: the list and the menu drop their unread counts
	private void readPartnerMessages(List<ChattingHistory> shown) {
		for (ChattingHistory message : shown) {
			// Only the partner's messages not yet READ are updated, with one store call each.
			if (!message.isMine() && message.getDeliverStatus() != ImMessageDeliverStatus.READ) {
				chatService.updateChattingHistoryDeliverStatus(message.getMessageId(), ImMessageDeliverStatus.READ);
			}
		}
		// This runs even when nothing changed, so every opening of the chat flags the match list.
		onMatchesUpdated();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// what came while the conversation was not in front was stored unread: shown and read now
		openConversation(getIntent());
		// The partner's account name is stored only while the conversation is in front. commit
		// writes it before the method goes on.
		rolePreferences.edit().putString("currentChattingPartnerIMAccountName", partnerIMAccountName).commit();
		IncomingMessageHandler.cancelNotification(this);
	}

	@Override
	protected void onPause() {
		// The name is removed before pausing, so it only ever marks a conversation that is in
		// front.
		rolePreferences.edit().remove("currentChattingPartnerIMAccountName").commit();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(deliveredReceiver);
		super.onDestroy();
	}

	private void showMessage(ChattingHistory message) {
		messages.add(message);
		adapter.notifyDataSetChanged();
		// Scrolls to the new bottom row. The match list is flagged because its last message
		// changed.
		messageList.setSelection(messages.size() - 1);
		onMatchesUpdated();
	}

	private void sendMessage() {
		EditText field = (EditText) findViewById(R.id.conversation_edittext_message_content_field);
		String text = field.getText().toString();
		// Whitespace-only text is not sent; any other text is sent as typed, untrimmed.
		if (text.trim().length() == 0) {
			return;
		}
		ChattingHistory message = new ChattingHistory();
		message.setUserId(myId);
		message.setUserRole(myRole.getNumVal());
		message.setPartnerId(partnerId);
		message.setPartnerRole(partnerRole.getNumVal());
		message.setMessageContent(text);
		message.setDateTime(new Date());
		message.setDeliverStatus(ImMessageDeliverStatus.SUBMITTED);
		message.setMine(true);
		// stored under its stanza id before it is sent: the receipt can come back at once
		message.setMessageId(StanzaIdUtil.newStanzaId());
		chatService.saveChattingHistory(message);
		// A failed send is only printed. The message stays stored, and it is still shown with
		// SUBMITTED status.
		try {
			// The address is the partner's account name at AppConfig.IM_DOMAIN.
			ServiceProvider.getImService(this).sendMessage(ServiceProvider.connection,
					partnerIMAccountName + "@" + AppConfig.IM_DOMAIN, text, null, message.getMessageId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		showMessage(message);
		field.setText("");
	}

	/** Tells the match list to reload when the user goes back: its last message or unread count changed. */
	void onMatchesUpdated() {
		if (partnerRole == UserRole.GUIDE) {
			reloadGuideMatchList = true;
		} else {
			reloadTravellerMatchList = true;
		}
	}

	public void btnActionOnClick(View v) {
		new AlertDialog.Builder(this).setMessage(R.string.TravellerMessageFragment_delete_traveller_match_pop_menu)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteConversation();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void deleteConversation() {
		// The pair is arranged as traveller and guide, whichever side this user is on.
		long travellerId = myRole == UserRole.TRAVELLER ? myId : partnerId;
		long guideId = myRole == UserRole.GUIDE ? myId : partnerId;
		// A match with a guide on either side cannot be deleted while a booking between the two
		// exists. Traveller-to-traveller matches skip this check.
		if ((myRole == UserRole.GUIDE || partnerRole == UserRole.GUIDE)
				&& ServiceProvider.getTravellerBookingScheduleService(this).hasBookingsByTravellerGuidePair(travellerId, guideId)) {
			Toast.makeText(this, getResources().getString(R.string.GuideMessageFragment_delete_fail_has_book), Toast.LENGTH_LONG).show();
			return;
		}
		// The progress bar stays up until hideProgress is called.
		progressBar.setVisibility(View.VISIBLE);
		sendDeleteRequest(new DeleteContactRequest(this, myRole, myId, partnerRole, partnerId));
	}

	void sendDeleteRequest(DeleteContactRequest request) {
		getSpiceManager().execute(request, new ConversationDeleteListener(this));
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}
