/*
 * Declares the traveller's profile operations, mirroring the guide's: local reads of the profile
 * and images, a server fetch of the profile, and updates of the activation status and the profile
 * that report success as a boolean.
 */
package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;

import java.util.List;

/**
 * Interfaces which is responsible for
 * traveller profile relevant stuff.
 */
public interface TravellerProfileGateway extends DbAvailabilityChecker {

    List<ImageProfile> getTravellerGalleryImagesFromDB(long travellerId);

    ImageProfile getTravellerPortalImageFromDB(long travellerId);

    JSONTravellerProfile getTravellerProfileByIdFromDB(long travellerId);

    JSONTravellerProfile getTravellerProfileByIdFromServer(long travellerId);

    /**
     * The guide's counterpart names this int activate.
     */
    boolean updateTravellerActivateStatus(long travellerId, int status);

    boolean updateTravellerProfile(JSONTravellerProfile traveller);

    /**
     * @return the new traveller id, or -1 on failure
     */
    long uploadTravellerProfile(Traveller traveller);
}
