/*
 * A report of one user by another user: each side has an id and a role, plus an int reason.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONUserReport {
    private long userId;
    private int userRole;
    private long reporterId;
    private int reporterRole;
    private int reportReason;
}
