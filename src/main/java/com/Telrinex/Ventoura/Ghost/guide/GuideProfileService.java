/*
 * Declares a guide's profile operations: reading the profile, the portal image and the gallery
 * images from the local database, fetching the profile from the server, and sending changes such
 * as attractions, activation, the PayPal email and the whole profile, with each change reporting
 * success as a boolean.
 */
package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;

import java.util.List;

/**
 * Interfaces which is responsible for
 * guide profile relevant stuff.
 */
public interface GuideProfileService extends DbAvailabilityChecker {

    boolean batchDeleteGuideAttraction(long guideId, List<Long> guideAttractionIds);

    /**
     * Attractions go up as text, while deletion identifies them by their ids.
     */
    boolean batchUploadGuideAttraction(long guideId, List<String> tourAttractions);

    List<ImageProfile> getGuideGalleryImagesFromDB(long guideId);

    ImageProfile getGuidePortalImageFromDB(long guideId);

    JSONGuideProfile getGuideProfileByIdFromDB(long guideId);

    /**
     * The counterpart of the FromDB read, asking the server instead.
     */
    JSONGuideProfile getGuideProfileByIdFromServer(long guideId);

    boolean updateGuideActivateStatus(long guideId, int activate);

    boolean updateGuidePaypalEmail(long guideId, String paypalEmail);

    boolean updateGuideProfile(JSONGuideProfile jsonGuideProfile);

    /**
     * @return the new guide id, or -1 on failure
     */
    long uploadGuideProfile(Guide guide);
}
