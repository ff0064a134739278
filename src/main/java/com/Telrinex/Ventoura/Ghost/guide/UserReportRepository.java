package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.JSONEntity.JSONUserReport;

/**
 * Interfaces which is responsible for
 * user report relevant stuff.
 */
public interface UserReportRepository extends DbAvailabilityChecker {

    /**
     * Report another user
     *
     * @param jsonUserReport   user report information
     * @return report result
     */
    long reportUser(JSONUserReport jsonUserReport);

    /**
     * Suggesting a city which is not available on current existing city list
     *
     * @param cityName     name of the city
     * @param countryName  name of the country (with the city)
     * @return suggestion result
     */
    long suggestCity(String cityName, String countryName);
}
