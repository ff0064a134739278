package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;

import java.util.List;

/**
 * Interfaces which is responsible for
 * guide gallery relevant stuff.
 */
public interface GuideGalleryRepository extends DbAvailabilityChecker {

    /**
     * Get all gallery image for logged in guide
     * from the server, not from local database.
     *
     * @param guideId logged in guide id
     * @return true if success, false otherwise
     */
    boolean getGuideAllGalleryImagesFromServer(long guideId);


    /**
     * Batch delete of the gallery images based on the provided gallery ids in the
     * array list
     *
     * @param guideId   logged in guide id
     * @param imageIds  gallery image ids, which will be used as delete query
     * @return true if all requests went well,
     * false if anything bad happened
     */
    boolean deleteBatchGuideGallery(long guideId, List<Long> imageIds);


    /**
     * Set guide portal image based on the giving the imageId
     * which is going to be set as portal image
     *
     * @param guideId, logged in guide id
     * @param portalImageId, new portal image id (choosing a new portal image)
     * @return true for successfully set as a portal image,
     * false if any anomaly happened
     */
    boolean setGuidePortalImage(long guideId, long portalImageId);

    /**
     * Upload the single gallery image
     *
     * @param galleryImage gallery image to upload
     */
    long uploadSingleGuideGallery(ImageProfile galleryImage);

    /**
     * Get single guide gallery image from the db
     *
     * @param profileGallery - could let this function implicit convert to
     *                       gallery object
     * @return single gallery
     */
    ImageProfile getSingleGuideGalleryImage(JSONProfileGallery profileGallery);
}
