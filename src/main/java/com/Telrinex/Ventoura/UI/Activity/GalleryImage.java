/*
 * Holds one gallery entry; Lombok's @Data supplies getters, setters, equals and hashCode, and it
 * skips toString because one is written below.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;

import lombok.Data;

/**
 * Gallery entry: server id, decoded bitmap and local file path.
 */
@Data
public class GalleryImage
{
    long galleryId;
    Bitmap imageContent;

    String imagePath;
    /**
     * Starts an entry with id -1, no bitmap and an empty path.
     */
    public GalleryImage(TravellerProfileEditActivity activity) {
        galleryId = -1;
        imageContent = null;
        imagePath = "";
    }

    @Override
    public String toString()
    {
        return "TravellerProfileEditActivity.GalleryImage(galleryId=" + getGalleryId() + ", imageContent="
                + getImageContent() + ", imagePath=" + getImagePath() + ")";
    }
}
