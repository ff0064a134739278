/*
 * Tests the guide's chat screens against the configured XMPP server. The app, signed in as the
 * guide, is one end. A Smack connection logged in with the traveller's stored chat password plays
 * the traveller's device. Messages the app sends are caught on that connection by packet
 * collectors, and the traveller's messages go out over that connection through the app's own IM
 * service. Every test opens the conversation from the portal's match list through openChat and
 * checks delivery states through history(). The app's own chat is connected only after
 * AppHost.startChat, which tests either call or deliberately delay.
 */
package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Entity.EmoticonFace;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.Util.ExpressionHelper;
import com.Telrinex.Ventoura.config.AppConfig;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/**
 * Chat between a matched guide (this device) and traveller (another device, on the same chat
 * server).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private Application app;
	private long travellerId, guideId;
	/**
	 * The second device: logged in once in setUp and shared by every step of a test.
	 */
	private AbstractXMPPConnection travellerDevice;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.matchedTravellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
		// The traveller signs in first only so that the app stores the traveller's chat password,
		// which is read just below.
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		// The password is read from the login preferences that the sign-in above filled.
		String travellerPassword = app.getSharedPreferences("loginSessionVentouraSharedReference", 0).getString("imPassword", "");
		// User names use the t_ prefix for travellers, just as the g_ prefix addresses the guide
		// in the tests.
		travellerDevice = ServiceProvider.getImService(app).getConnection(AppConfig.IM_HOST, AppConfig.IM_PORT, AppConfig.IM_DOMAIN, "t_" + travellerId, travellerPassword);
		travellerDevice.login();
		// With receipts always sent, this connection confirms every message it receives. That
		// confirmation is what moves the app's sent rows to DELIVERED.
		DeliveryReceiptManager.getInstanceFor(travellerDevice).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
		// The guide signs in last, so the app runs as the guide in every test.
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
	}

	@Test
	public void guideOpensChatSendsAndReceives() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// Connects the app's chat before the conversation opens, so the send below goes out at
		// once.
		AppHost.startChat(app);
		ActivityController<GuideConversationActivity> screen = openChat(portal);
		GuideConversationActivity chat = screen.get();

		// The collector is created before the send so the message cannot arrive unseen; it keeps
		// only messages that have a body.
		PacketCollector inbox = travellerDevice.createPacketCollector(MessageWithBodiesFilter.INSTANCE);
		((EditText) chat.findViewById(R.id.conversation_edittext_message_content_field)).setText("Hello [smile]");
		chat.findViewById(R.id.button_conversatioon_send_message).performClick();
		// Waits up to 10 seconds and fails the test if nothing arrives.
		Message received = inbox.nextResultOrThrow(10000);
		assertEquals("Hello [smile]", received.getBody());
		AppHost.idleUntil(() -> history().get(0).getDeliverStatus() == ImMessageDeliverStatus.DELIVERED);
		// the open conversation shows the receipt: the sent row loses its spinner
		ListView messages = (ListView) chat.findViewById(R.id.lv_conversation_messages);
		AppHost.idleUntil(() -> messages.getChildCount() == 1
				&& !messages.getChildAt(0).findViewById(R.id.chatting_single_right_message_deliver_status_pr).isShown());
		assertEquals(ImMessageDeliverStatus.DELIVERED, ((ChattingHistory) messages.getAdapter().getItem(0)).getDeliverStatus());

		// The traveller's connection sends to the guide's address: g_ plus the id, at the chat
		// domain.
		ServiceProvider.getImService(app).sendMessage(travellerDevice, "g_" + guideId + "@" + AppConfig.IM_DOMAIN, "Hi Gil", null, null);
		AppHost.idleUntil(() -> messages.getAdapter().getCount() == 2);
		// A message that arrives while the conversation is open is stored as read at once.
		assertEquals(ImMessageDeliverStatus.READ, history().get(1).getDeliverStatus());
		// the user's message sits on the right, the partner's on the left
		AppHost.idleUntil(() -> messages.getChildCount() == 2);
		// Row 0 is the guide's own message and row 1 the traveller's, so the guide's head image
		// lies further right.
		assertTrue(messages.getChildAt(0).findViewById(R.id.message_sender_head_img).getLeft()
				> messages.getChildAt(1).findViewById(R.id.message_sender_head_img).getLeft());

		// the app goes to the background with the conversation open; back, it shows what came meanwhile, read
		screen.pause().stop();
		// Sent while the screen is stopped. The wait below makes sure it is stored before the
		// screen comes back.
		ServiceProvider.getImService(app).sendMessage(travellerDevice, "g_" + guideId + "@" + AppConfig.IM_DOMAIN, "Still there?", null, null);
		AppHost.idleUntil(() -> history().size() == 3);
		AppHost.photosOnOtherPhone(app, UserRole.TRAVELLER, travellerId);
		// Restart and resume take the screen's return path, which has to load the new message and
		// mark it read.
		screen.restart().resume();
		AppHost.idleUntil(() -> messages.getAdapter().getCount() == 3);
		assertEquals(ImMessageDeliverStatus.READ, history().get(2).getDeliverStatus());
		// with no picture of the partner on the phone, her rows show the no-picture image
		AppHost.idleUntil(() -> messages.getChildCount() == 3);
		// Row 2 is the traveller's latest message.
		AppHost.showsNoPicture(messages.getChildAt(2).findViewById(R.id.message_sender_head_img));
	}

	@Test
	public void earlierMessagesLoadAtTheTop() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		AppHost.startChat(app);
		// 25 messages, so that five go beyond the 20 the conversation shows first.
		for (int i = 1; i <= 25; i++) {
			ServiceProvider.getImService(app).sendMessage(travellerDevice, "g_" + guideId + "@" + AppConfig.IM_DOMAIN, "Hint " + i, null, null);
		}
		ChattingHistoryRepository chats = ServiceProvider.getChattingHistoryService(app);
		// All 25 must be stored and unread before the screen opens.
		AppHost.idleUntil(() -> chats.getNumberOfAllUnreadMessage(guideId, UserRole.GUIDE.getNumVal()) == 25);
		ActivityController<GuideConversationActivity> screen = openChat(portal);
		ListView messages = (ListView) screen.get().findViewById(R.id.lv_conversation_messages);
		assertEquals(20, messages.getAdapter().getCount());
		// scrolled to the top, the five before show above, in order, and are read
		messages.setSelection(0);
		// Reaching the top loads the older five: 20 + 5 = 25 rows.
		AppHost.idleUntil(() -> messages.getAdapter().getCount() == 25);
		for (int i = 0; i < 25; i++) {
			assertEquals("Hint " + (i + 1), ((ChattingHistory) messages.getAdapter().getItem(i)).getMessageContent());
		}
		// The five loaded late are marked read as well.
		assertEquals(0, chats.getNumberOfAllUnreadMessage(guideId, UserRole.GUIDE.getNumVal()));
		// back from the background, they are still there
		screen.pause().stop().restart().resume();
		// The return path must not cut the list back to the first 20.
		assertEquals(25, messages.getAdapter().getCount());
	}

	/** The guide's conversation with the traveller, opened from the message list. */
	private ActivityController<GuideConversationActivity> openChat(GuidePortalActivity portal) throws Exception {
		// Shows the portal content that holds the match list.
		portal.switchContent(2);
		ListView matches = (ListView) portal.findViewById(R.id.lv_guide_message);
		// One drawn row, the single match from setUp.
		AppHost.idleUntil(() -> matches.getChildCount() == 1);
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		// Robolectric only records the intent the portal starts, so the conversation is built from
		// that intent and taken through setup.
		return Robolectric.buildActivity(GuideConversationActivity.class, shadowOf(portal).getNextStartedActivity()).setup();
	}

	@Test
	public void failedMessageIsResent() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// startChat has not been called yet, so the app has no chat connection when the message is
		// sent.
		GuideConversationActivity chat = openChat(portal).get();
		// sent before the chat connects: no receipt comes, and a minute later the row shows the error
		((EditText) chat.findViewById(R.id.conversation_edittext_message_content_field)).setText("Are you there?");
		chat.findViewById(R.id.button_conversatioon_send_message).performClick();
		// Backdating the row by 60,000 ms and redrawing the list makes it a minute old without
		// waiting. At that age the row shows its error icon.
		ListView messages = (ListView) chat.findViewById(R.id.lv_conversation_messages);
		((ChattingHistory) messages.getAdapter().getItem(0)).setDateTime(new Date(System.currentTimeMillis() - 60000));
		((android.widget.BaseAdapter) messages.getAdapter()).notifyDataSetChanged();
		AppHost.idleUntil(() -> messages.getChildCount() == 1
				&& messages.getChildAt(0).findViewById(R.id.chatting_single_right_message_deliver_error_iv).isShown());
		// Connects the chat for the resend attempts that follow.
		AppHost.startChat(app);
		// resent while the chat is down, the message stays, failed, to be resent again
		ServiceProvider.connection.disconnect();
		// Tapping the failed row offers a resend, and ok tries it over the disconnected chat.
		messages.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// Still one row: the failed resend does not add a copy.
		assertEquals(1, history().size());
		// Reconnected; the collector is made before the retry so the message is caught.
		AppHost.startChat(app);
		PacketCollector inbox = travellerDevice.createPacketCollector(MessageWithBodiesFilter.INSTANCE);
		messages.getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("Are you there?", ((Message) inbox.nextResultOrThrow(10000)).getBody());
		// The resent message keeps its single row and reaches DELIVERED through the traveller's
		// receipt.
		AppHost.idleUntil(() -> history().size() == 1 && history().get(0).getDeliverStatus() == ImMessageDeliverStatus.DELIVERED);
	}

	@Test
	public void emoticonFromThePanelIsSent() throws Exception {
		ExpressionHelper.getInstance().getFileText(app);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		AppHost.startChat(app);
		GuideConversationActivity chat = openChat(portal).get();
		// The face button opens the emoticon panel.
		chat.findViewById(R.id.chat_face_select_ib).performClick();
		assertTrue(chat.findViewById(R.id.layout_chatface_choose).isShown());
		ViewPager pages = (ViewPager) chat.findViewById(R.id.vp_chatface_choose);
		// More than one pager child has to be laid out before the grids are searched.
		AppHost.idleUntil(() -> pages.getChildCount() > 1);
		GridView faces = null;
		// Keeps the last GridView among the pager's children, whose first item is clicked next.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i) instanceof GridView) {
				faces = (GridView) pages.getChildAt(i);
			}
		}
		// Clicking item 0 puts that emoticon's bracketed code into the field.
		faces.performItemClick(null, 0, 0);
		EditText field = (EditText) chat.findViewById(R.id.conversation_edittext_message_content_field);
		String face = field.getText().toString();
		assertTrue(face, face.startsWith("[") && face.endsWith("]"));
		PacketCollector inbox = travellerDevice.createPacketCollector(MessageWithBodiesFilter.INSTANCE);
		chat.findViewById(R.id.button_conversatioon_send_message).performClick();
		assertEquals(face, ((Message) inbox.nextResultOrThrow(10000)).getBody());

		// the panel's delete key right after an emoticon with text after it takes the whole emoticon
		field.setText("Hi " + face + " there");
		// 3 is the length of "Hi ", so the cursor sits right after the emoticon; with [smile] this
		// is 3 + 7 = 10.
		field.setSelection(3 + face.length());
		// Finds the delete key in the grid by its icon and clicks it.
		for (int i = 0; i < faces.getAdapter().getCount(); i++) {
			if (((EmoticonFace) faces.getAdapter().getItem(i)).getFaceImageResId() == R.drawable.conversation_emoticon_delete_icon) {
				faces.performItemClick(null, i, i);
			}
		}
		// Two spaces remain: the one before the emoticon and the one after it.
		assertEquals("Hi  there", field.getText().toString());
	}

	@Test
	public void deleteMatchRefusedWhileBooked() throws Exception {
		// A pending request ties the pair to a booking.
		JSONBooking booking = AppHost.requestTour(app, travellerId, guideId, 3 * 24 * 3600 * 1000L);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		// Pulls the guide's bookings into the database, so the app knows of the booking before the
		// delete is tried.
		ServiceProvider.getGuideBookingService(app).getGuideBookingListFromServer(guideId);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		GuideConversationActivity chat = openChat(portal).get();
		// The action button asks to delete the match, and the alert's positive button confirms.
		chat.findViewById(R.id.btn_action).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for any toast, then checks that it is the has-booking refusal.
		AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(app.getString(R.string.GuideMessageFragment_delete_fail_has_book), ShadowToast.getTextOfLatestToast());
		// The match stays in the guide's database.
		assertEquals(1, ServiceProvider.getMatchService(app).getGuideMatchListCursorFromDB(guideId).getCount());
	}

	@Test
	public void deleteMatchFromConversation() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		// There is no booking here, so the delete goes through.
		GuideConversationActivity chat = openChat(portal).get();
		chat.findViewById(R.id.btn_action).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> chat.isFinishing());
		assertEquals(0, ServiceProvider.getMatchService(app).getGuideMatchListCursorFromDB(guideId).getCount());
		// With no match left, the portal shows its no-match view.
		AppHost.idleUntil(() -> portal.findViewById(R.id.fragment_guide_message_no_match).isShown());
	}

	@Test
	public void bookingPushRefreshesBookingsAndNotifies() throws Exception {
		JSONBooking booking = AppHost.requestTour(app, travellerId, guideId, 3 * 24 * 3600 * 1000L);

		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		AppHost.startChat(app);
		// the traveller cancels on their phone: the server pushes the change to this one
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The status change is made on the server in the traveller's name, not through this app,
		// so only the push can tell the app about it.
		AppHost.remote(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER, "https://api.tripguide.example/api/traveller/trip/updateBookingStatus/"
				+ booking.getId() + "/" + BookingStatus.REQUEST_CANCELLED_BY_TRAVELLER.getNumVal());
		// polled while the push's list refresh may be between replacing the rows and storing them
		AppHost.idleUntil(() -> {
			// A null read means the rows are missing for the moment, not that the push failed, so
			// the poll keeps waiting.
			JSONBooking stored = ServiceProvider.getGuideBookingService(app).getSingleBookingByIdFromDB(booking.getId());
			return stored != null && stored.getBookingStatus() == BookingStatus.REQUEST_CANCELLED_BY_TRAVELLER.getNumVal();
		});
		// Notifications are matched by title, so others posted meanwhile do not matter.
		AppHost.idleUntil(() -> notifications.getAllNotifications().stream()
				.anyMatch(n -> "Your booking has changed".equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))));
	}

	/**
	 * The stored messages between the guide and the traveller, indexed oldest first: the tests
	 * read the first sent message at 0.
	 */
	private List<ChattingHistory> history() {
		return ServiceProvider.getChattingHistoryService(app).getChattingHistoryForInitialState(guideId, travellerId,
				UserRole.GUIDE.getNumVal(), UserRole.TRAVELLER.getNumVal());
	}
}
