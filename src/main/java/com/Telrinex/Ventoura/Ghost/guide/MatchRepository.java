package com.Telrinex.Ventoura.Ghost.guide;

import android.database.Cursor;

import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;

/**
 * Interfaces which is responsible for
 * match relevant stuff.
 */
public interface MatchRepository extends DbAvailabilityChecker {

    /**
     * @param guideId       logged in guide id
     * @return true if success, false otherwise
     */
    boolean getGuideMatchListFromServer(long guideId);

    /**
     * @param travellerId    logged in traveller id
     * @return true if success, false otherwise
     */
    boolean getTravellerMatchListFromServer(long travellerId);


    /**
     * Collect all list of match head image from the sever after
     * persist the match list data to the local database (getGuideMatchListFromServer)
     *
     * @param guideId logged in guide id
     * @return true if success, false otherwise
     */
    boolean getGuideMatchHeadImagesFromServer(long guideId);

    /**
     * Collect all list of match head image from the sever after
     * persist the match list data to the local database (getTravellerMatchListFromServer)
     *
     * @param travellerId logged in traveller id
     * @return true if success, false otherwise
     */
    boolean getTravellerMatchHeadImagesFromServer(long travellerId);

    /**
     * Batch saving single match head image to local database
     *
     * @param matchImage saving image entity
     */
    void saveSingleHeadImage(ImageMatch matchImage);

    /**
     * Batch saving single match data to local database
     *
     * @param match      single match data
     * @param userId     ether guide id or traveller id
     * @param partnerRole role of the chatting partner (UserRole)
     */
    void saveSingleMatch(JSONMatch match, long userId, UserRole partnerRole);


    /**
     * Set sticky to top, for the provide chat partner's user id
     *
     * @param chatPartnerId   chat partner's user id
     * @param chatPartnerRole chat partner's user role
     * @param userId          logged in user id
     * @param userRole        logged user role
     */
    void setStickyToTop(long chatPartnerId, int chatPartnerRole, long userId, int userRole);

    /**
     * Delete particular guide from traveller
     * match list, which mean once this particular
     * guide id match info will be set as deleted,
     * which means traveller will not longer be able
     * to see this person and it any where in the application
     *
     * @param travellerId          logged in traveller id
     * @param theGuideNeedToBeDeletedId the guide to be deleted id
     */
    boolean travellerDeleteGuideMatch(long travellerId, long theGuideNeedToBeDeletedId);

    /**
     * Delete particular traveller from traveller
     * match list, which mean once this particular
     * traveller id match info will be set as deleted,
     * which means traveller will not longer be able
     * to see this person and it any where in the application
     *
     * @param userId                logged in traveller id
     * @param partnerId the traveller to be deleted id
     */
    boolean travellerDeleteTravellerMatch(long userId, long partnerId);

    /**
     * Delete particular traveller from guide's
     * match list, which mean once this particular
     * traveller id match info will be set as deleted,
     * which means guide will not longer be able
     * to see this person and it any where in the application
     *
     * @param guideId                 logged in guide id
     * @param theMatchGuideNeedBeDeleted the traveller to be deleted id
     */
    boolean guideDeleteTravellerMatch(long guideId, long theMatchGuideNeedBeDeleted);

    /**
     * Get guide match list cursor from DB, have not been
     * converted to object array list yet
     *
     * @param guideId    logged in guide id
     * @return match list Cursor
     */
    Cursor getGuideMatchListCursorFromDB(long guideId);

    /**
     *
     * @param travellerId   logged in traveller id
     * @param userRole  which role (Guide/Traveller) we want to get
     * @return match list Cursor
     */
    Cursor getTravellerMatchListCursorFromDB(long travellerId, UserRole userRole);

    /**
     * Consume database cursor to get the JSONMatch object
     * from the consumed cursor
     *
     * @param cursor pass cursor for creating new JSONMatch
     * @return single JSONMatch
     */
    JSONMatch getMatchFromCursor(Cursor cursor);


    /**
     * Query a single JSONMatch information object from the local database
     *
     * @param userId       current userId (Guide/Traveller) that logged in to
     *                     this chatting application
     * @param userRole     UserRole which kind of UserRole is logged in
     *                     to chatting system
     * @param chatPartnerId chatPartnerId
     * @param chatPartnerRole chatPartnerRole
     * @return JSONMatch single instance
     */
    JSONMatch getSingleMatchFromDB(long userId, int userRole, long chatPartnerId, int chatPartnerRole);

    /**
     * Query a single JSONMatch image information object from the local database
     *
     * @param userId       current userId (Guide/Traveller) that logged in to
     *                     this chatting application
     * @param userRole     UserRole which kind of UserRole is logged in
     *                     to chatting system
     * @param chatPartnerId chatter user/partner id
     * @param partnerRole chatter user/partner role
     * @return ImageMatch single instance
     */
    ImageMatch getSingleMatchImageFromDB(long userId, int userRole, long chatPartnerId, int partnerRole);
}
