package com.Telrinex.Ventoura.Ghost.guide;

/**
 * Interface which is responsible for checking
 * if the database is available, which means it
 * is not being in any transitional state.
 */
public interface DbAvailabilityChecker {

    /**
     * Check if database is available for doing operations
     *
     * @return true if it is a clean database state which means not in any kind of
     * transitional state
     */
    boolean isDbAvailable();
}
