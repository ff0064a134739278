/*
 * A chat message push, carrying only the text to show.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONPushNotificationMessage {
    private String alertMessage;
}
