package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Enum.UserRole;

/**
 * Interfaces which is responsible for
 * login relevant stuff.
 * Such as login process.
 */
public interface LoginRepository extends DbAvailabilityChecker {

    /**
     * Probe whether the user already exists
     *
     * @param password
     * @param useRole
     * @return the user id
     */
    long userLoginProbe(String password, UserRole useRole);
}
