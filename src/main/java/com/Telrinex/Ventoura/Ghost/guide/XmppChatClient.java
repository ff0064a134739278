package com.Telrinex.Ventoura.Ghost.guide;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import java.io.IOException;

/**
 * Interfaces which for instant messaging related
 * relevant functionality
 */
public interface XmppChatClient {

    /**
     * Get connect with the XMPP server with giving the connect configuration information
     *
     * @param host
     * @param port
     * @param serviceName
     * @param userName
     * @param password
     * @return the XMPP connection
     */
    AbstractXMPPConnection getConnection(String host, int port, String serviceName, String userName, String password) throws SmackException, IOException, XMPPException;


    /**
     * Sending our chat message to the xmpp server
     *
     * @param connection
     * @param chatterUserName
     * @param messageContent
     * @param messageId
     * @param receiverId
     */
    String sendMessage(AbstractXMPPConnection connection, String chatterUserName, String messageContent, String messageId, String receiverId) throws SmackException.NotConnectedException;
}
