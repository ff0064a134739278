package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.Country;

import java.util.List;

/**
 * Interfaces which is responsible for
 * country relevant stuff.
 */
public interface CountryRepository extends DbAvailabilityChecker {

    /**
     * Get all countries alphabetically
     *
     * @return list of Country entity
     */
    List<Country> getAllCountryAlphabetically();

    /**
     * Get single country entity
     *
     * @return single country entity
     */
    Country getCountryById(int countryId);
}
