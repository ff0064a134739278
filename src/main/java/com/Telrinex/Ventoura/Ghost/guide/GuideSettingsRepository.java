package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;

/**
 * Interfaces which is responsible for
 * guide vFunction settings relevant stuff.
 */
public interface GuideSettingsRepository extends DbAvailabilityChecker {

    /**
     * Load logged in guide v function settings
     *
     * @param guideId logged in guide id
     * @return guide v function settings
     */
    GuideVFunctionSettings loadGuideVFunctionSettings(long guideId);

    /**
     * Update guide vFunction settings to database
     *
     * @param newSettings new vFunction settings
     */
    void updateGuideVFunctionSettings(GuideVFunctionSettings newSettings);

    /**
     * Update guide vFunction auto match state to true or false
     *
     * @param guideId           guide id which is going to have its auto match state been changed
     * @param isGuideAutoMatch  auto match new state
     * @return true if successfully updated
     */
    boolean updateGuideAutoMatchToServer(long guideId, boolean isGuideAutoMatch);

    /**
     * Check if a particular guideId has been set auto match as yes
     *
     * @param guideId   whoever guide id
     * @return  True, yes it has been set AutoMatch, false if not yet
     */
    boolean isGuideAutoMatchTurnedOn(long guideId);

}
