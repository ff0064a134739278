package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;

import java.util.List;

/**
 * Interfaces which is responsible for
 * traveller gallery relevant stuff.
 */
public interface TravellerGalleryRepository extends DbAvailabilityChecker {

    /**
     * Get all gallery image for traveller
     * from the server, not from local database.
     *
     * @param travellerId logged in traveller id
     * @return true if success, false otherwise
     */
    boolean getTravellerAllGalleryImagesFromServer(long travellerId);


    /**
     * Batch delete of the gallery images based on the provided gallery ids in the
     * array list
     *
     * @param travellerId   logged in traveller id
     * @param imageIds  gallery image ids, which will be used as delete query
     * @return true if all requests went well,
     * false if anything bad happened
     */
    boolean deleteBatchTravellerGallery(long travellerId, List<Long> imageIds);


    /**
     * Set traveller portal image based on the giving the imageId
     * which is going to be set as portal image
     *
     * @param travellerId, logged in traveller id
     * @param portalImageId, new portal image id (choosing a new portal image)
     * @return true for successfully set as a portal image,
     * false if any anomaly happened
     */
    boolean setTravellerPortalImage(long travellerId, long portalImageId);

    /**
     * Upload the single gallery image
     *
     * @param galleryImage gallery image to upload
     */
    long uploadSingleTravellerGallery(ImageProfile galleryImage);

    /**
     * Get single traveller gallery image from the db
     *
     * @param profileGallery - could let this function implicit convert to
     *                       gallery object
     * @return single gallery
     */
    ImageProfile getSingleTravellerGalleryImage(JSONProfileGallery profileGallery);
}
