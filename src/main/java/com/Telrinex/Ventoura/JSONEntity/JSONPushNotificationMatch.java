/*
 * A match push: the matched user, their role and the text to show.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.UserRole;

import lombok.Data;

@Data
public class JSONPushNotificationMatch {
    private long userId;
    private UserRole userRole;
    private String alertMessage;
}
