/*
 * A booking push: the booking as the server sent it, and the text to show.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONPushNotificationBooking {
    private JSONBooking jsonBooking;
    private String alertMessage;
}
