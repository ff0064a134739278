package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.City;

import java.util.List;

/**
 * Interfaces which is responsible for
 * city relevant stuff.
 */
public interface CityRepository extends DbAvailabilityChecker {

    /**
     * Get all cities alphabetically
     *
     * @return list of City entity
     */
    List<City> getAllCityAlphabetically();

    /**
     * Get all guide city alphabetically
     *
     * @return list of City entity
     */
    List<City> getGuideCityAlphabetically();

    /**
     * Get single city by id
     *
     * @param cityId city id
     * @return single city entity
     */
    City getCityById(int cityId);

    /**
     * Check if city record have been updated
     *
     * @param cityId, city id which is going to be checked from server
     * @return update state of the city
     */
    int checkUpDateCity(int cityId);
}
