/*
 * Builds and connects an XMPP TCP connection with required TLS and sends chat messages over it;
 * sendMessage needs the connection that getConnection returns.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.delay.provider.LegacyDelayInformationProvider;

public class XmppChatClient implements com.Telrinex.Ventoura.Ghost.guide.XmppChatClient {
    private Context context;

    public XmppChatClient(Context context) {
        this.context = context;
    }

    @Override
    public AbstractXMPPConnection getConnection(String hostServer, int port, String domain, String userJid, String password) throws SmackException, IOException, XMPPException {
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setUsernameAndPassword(userJid, password);
        builder.setPort(port);
        builder.setHost(hostServer);
        builder.setServiceName(domain);
        // Adds three random characters after "android_", so repeated connections for one JID get
        // distinct resources.
        builder.setResource("android_"+ StringUtils.randomString(3));
        // With required mode, the connection fails instead of continuing unencrypted.
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        // trusts the chat server's certificate from res/raw/cacerts
        builder.setCustomSSLContext(BaseService.getTrustedSSLContext(context));
        AbstractXMPPConnection connection = new XMPPTCPConnection(builder.build());
        // Replies are awaited for up to 15000 ms, that is 15 seconds, before a call times out.
        connection.setPacketReplyTimeout(15000);

        // Registered before connect so legacy jabber:x:delay extensions parse from the first
        // stanza; ProviderManager is global, so this is re-registered on every call.
        ProviderManager.addExtensionProvider("x", "jabber:x:delay", new LegacyDelayInformationProvider());
        connection.connect();

        return connection;
    }
    @Override
    public String sendMessage(org.jivesoftware.smack.AbstractXMPPConnection connection, String to, String text, String sub, String stanzaId) throws SmackException.NotConnectedException {
        Message msg = new Message(to, Message.Type.chat);
        if (text != null) msg.setBody(text);
        if (sub != null) msg.setSubject(sub);
        if (stanzaId != null) msg.setStanzaId(stanzaId);

        // With a null connection nothing is sent and null is returned; otherwise it returns the
        // message's stanza id, which is the caller's id when one was given.
        if (connection != null) {
            msg.setFrom(connection.getUser());
            connection.sendStanza(msg);
            return msg.getStanzaId();
        }
        return null;
    }
}
