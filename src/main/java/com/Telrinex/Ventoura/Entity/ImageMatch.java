/*
 * Lombok data record pairing owner and user ids and roles with image content.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.UserRole;

import lombok.Data;

@Data
public class ImageMatch {
    long id;
    long ownerId;
    UserRole ownerRole;
    long userId;
    UserRole userRole;
    String imageContent;
}
