/*
 * Wraps every push message: the category says which class pushNotificationBody must be parsed into
 * in a second step.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.PushNotificationCategory;

import lombok.Data;

@Data
public class JSONPushNotification {
    private PushNotificationCategory pushNotificationCategory;
    // the JSON of the category's own message (JSONPushNotificationMatch, -Booking or -Message)
    private String pushNotificationBody;
}
