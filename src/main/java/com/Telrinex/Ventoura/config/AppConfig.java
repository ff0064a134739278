/*
 * Holds fixed settings: how long a chat message may stay unanswered (30 s) before it counts as
 * failed, the image store's address, and the chat server's host, port and domain.
 */
package com.Telrinex.Ventoura.config;

public class AppConfig {
    // a message still unanswered after this long (ms) counts as failed
    public static final long MESSAGE_DELIVER_TIMEOUT = 30 * 1000L;

    // the object store that holds the images by key ("profileImage/<file>")
    public static final String OBJECT_STORE_URL = "http://s3.example/";

    // the chat server
    public static final String IM_HOST = "im.example";
    public static final int IM_PORT = 5222;
    public static final String IM_DOMAIN = "im.example";
}
