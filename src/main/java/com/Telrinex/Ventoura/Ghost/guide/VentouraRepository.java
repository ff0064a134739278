package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;

import java.util.List;

/**
 * Interfaces which is responsible for
 * ventoura (guide/traveller) relevant stuff.
 */
public interface VentouraRepository extends DbAvailabilityChecker {

    /**
     * Get guide ventoura list from server
     *
     * @param guideVFunctionSettings     Guide v Function Settings
     * @param guideId                    logged in guide id
     * @return ventoura list count
     */
    int getGuideVentouraListFromServer(GuideVFunctionSettings guideVFunctionSettings, long guideId);

    /**
     * Get traveller ventoura list from server
     *
     * @param travellerVFunctionSettings           traveller v Function
     *                                       Settings
     * @return ventoura list count
     */
    int getTravellerVentouraListFromServer(TravellerVFunctionSettings travellerVFunctionSettings);


    /**
     * Clean all ventoura cache (local table ventoura)
     *
     * @param userId    user who is going to have
     *                  all his/her ventoura caches been cleaned
     * @param userRole  role of that user
     */
    void cleanAllVentouraCache(long userId, UserRole userRole);

    /**
     *
     * Delete cached ventoura profile images
     *
     * @param ventoura current rendering ventoura
     */
    void deleteVentouraProfileImages(JSONVentoura ventoura);


    /**
     * like traveller from guide
     *
     * @param guideId    logged in guide id
     * @param cross        true yes false no
     * @param travellerId travellerId to be liked
     * @return result code
     */
    int guideJudgeTraveller(final long guideId, final boolean cross, final long travellerId);

    /**
     * like guide from traveller
     *
     * @param travellerId   logged in traveller id
     * @param cross           true yes false no
     * @param guideId    guide id that need to be judged
     * @return result code
     */
    int travellerJudgeGuide(final long travellerId, final boolean cross, final long guideId);

    /**
     * like traveller from traveller
     *
     * @param travellerId   logged in traveller id
     * @param cross           true yes false no
     * @param otherTravellerId    other traveller id that need to be judged
     * @return result code
     */
    int travellerJudgeTraveller(final long travellerId, final boolean cross, final long otherTravellerId);

    /**
     * Delete a single ventoura from the local database
     *
     * @param userId       current logged in user
     * @param userRole     current logged in user role
     * @param travellerId  ventoura to be deleted
     * @param travellerRole role of the ventoura to be deleted
     */
    void deleteVentouraFromDB(long userId, UserRole userRole, long travellerId, UserRole travellerRole);

    ///////////////////////////////////////////////////////////////////////////
    // Methods for retrieving the data from local database without use of server side
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get guide ventoura (traveller) list (for displaying)
     * from local database without need and communicate to server
     *  @param guideVFunctionSettings   Guide v Function setting
     * @param guideId          logged in guide id
     */
    List<JSONVentoura> getGuideVentouraListFromDB(GuideVFunctionSettings guideVFunctionSettings, long guideId);


    /**
     * Get traveller ventoura (guide) list (for displaying)
     * from local database without need and communicate to server
     *  @param travellerVFunctionSettings  Traveller v function setting
     */
    List<JSONVentoura> getTravellerVentouraListFromDB(TravellerVFunctionSettings travellerVFunctionSettings);
}
