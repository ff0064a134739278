/*
 * Holds a user's id, role, password, signature, expiration and guide and traveller profiles;
 * Lombok @Data generates the accessors.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONVentouraToken {
    private long userId;
    private int userRole;
    private String imPassword;
    private String signature;
    private long expiration;
    private JSONGuideProfile guideProfile;
    private JSONTravellerProfile travellerProfile;
}
