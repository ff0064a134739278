package com.Telrinex.Ventoura.UI.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.AppHost;
import com.Telrinex.Ventoura.Entity.ChattingHistory;
import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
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

import java.util.List;

/**
 * Chat between a matched guide (this device) and traveller (another device, on the same chat
 * server).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private Application app;
	private long travellerId, guideId;
	private AbstractXMPPConnection travellerDevice;

	@Before
	public void setUp() throws Exception {
		app = AppHost.start();
		long[] ids = AppHost.matchedTravellerAndGuide(app);
		travellerId = ids[0];
		guideId = ids[1];
		AppHost.signIn(app, AppHost.facebookIds.get(travellerId), UserRole.TRAVELLER);
		String travellerPassword = app.getSharedPreferences("loginSessionVentouraSharedReference", 0).getString("imPassword", "");
		travellerDevice = ServiceProvider.getImService(app).getConnection(AppConfig.IM_HOST, AppConfig.IM_PORT, AppConfig.IM_DOMAIN, "t_" + travellerId, travellerPassword);
		travellerDevice.login();
		DeliveryReceiptManager.getInstanceFor(travellerDevice).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
		AppHost.signIn(app, AppHost.facebookIds.get(guideId), UserRole.GUIDE);
	}

	@Test
	public void guideOpensChatSendsAndReceives() throws Exception {
		GuidePortalActivity portal = Robolectric.buildActivity(GuidePortalActivity.class).setup().get();
		AppHost.startChat(app);
		portal.switchContent(2);
		ListView matches = (ListView) portal.findViewById(R.id.lv_guide_message);
		AppHost.idleUntil(() -> matches.getChildCount() == 1);
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		GuideConversationActivity chat = AppHost.next(portal, GuideConversationActivity.class);

		PacketCollector inbox = travellerDevice.createPacketCollector(MessageWithBodiesFilter.INSTANCE);
		((EditText) chat.findViewById(R.id.conversation_edittext_message_content_field)).setText("Hello [smile]");
		chat.findViewById(R.id.button_conversatioon_send_message).performClick();
		Message received = inbox.nextResultOrThrow(10000);
		assertEquals("Hello [smile]", received.getBody());
		AppHost.idleUntil(() -> history().get(0).getDeliverStatus() == ImMessageDeliverStatus.DELIVERED);

		ServiceProvider.getImService(app).sendMessage(travellerDevice, "g_" + guideId + "@" + AppConfig.IM_DOMAIN, "Hi Gil", null, null);
		ListView messages = (ListView) chat.findViewById(R.id.lv_conversation_messages);
		AppHost.idleUntil(() -> messages.getAdapter().getCount() == 2);
		assertEquals(ImMessageDeliverStatus.READ, history().get(1).getDeliverStatus());
	}

	private List<ChattingHistory> history() {
		return ServiceProvider.getChattingHistoryService(app).getChattingHistoryForInitialState(guideId, travellerId,
				UserRole.GUIDE.getNumVal(), UserRole.TRAVELLER.getNumVal());
	}
}
