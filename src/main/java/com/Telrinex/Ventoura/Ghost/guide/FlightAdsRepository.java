package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.JSONEntity.JSONFlightAds;

/**
 * Interface that deals with the FlightAds such
 * as reading, writing.
 */
public interface FlightAdsRepository extends DbAvailabilityChecker {

    /**
     * Get traveller flight ads, from server
     *
     * @param travellerId  logged in traveller id
     * @return true if success false if any fails
     */
    boolean getFlightAdsFromServer(long travellerId);

    /**
     * Get traveller flight ads, from local DB
     *
     * @param travellerId, logged in traveller id
     * @return JSON FlightAds
     */
    JSONFlightAds getFlightAdsFromLocalDB(long travellerId);
}
