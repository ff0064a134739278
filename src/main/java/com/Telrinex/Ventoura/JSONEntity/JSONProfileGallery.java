/*
 * Describes one gallery image as the server lists it; GuideGalleryService turns each one into an
 * ImageProfile that points at the downloaded file.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.UserRole;

import java.io.Serializable;

import lombok.Data;

@Data
public class JSONProfileGallery implements Serializable {
    private long id;
    private long userId;
    private UserRole userRole;
    // the image key in the object store, e.g. "profileImage/<file>"
    private String imageName;
    private boolean portalPhoto;
    private int orderIndex;
}
