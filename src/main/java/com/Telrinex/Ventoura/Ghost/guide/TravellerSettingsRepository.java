package com.Telrinex.Ventoura.Ghost.guide;

import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;

/**
 * Interfaces which is responsible for
 * traveller vFunction settings relevant stuff.
 */
public interface TravellerSettingsRepository {

    /**
     * Load logged in traveller v function settings
     *
     * @param travellerId logged in traveller id
     * @return traveller v function settings
     */
    TravellerVFunctionSettings loadTravellerVFunctionSettings(long travellerId);

    /**
     * Update traveller vFunction settings
     * to database
     *
     * @param newSettings new vFunction settings
     */
    void updateTravellerVFunctionSettings(TravellerVFunctionSettings newSettings);

}
