package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONBASpecificItineraryResponse {
    private JSONBASpecificItineraryResponse$OTA_AirLowFareSearchRS OTA_AirLowFareSearchRS;

    /**
     * Subclasses can override this to refuse equality with plain instances.
     */
    public boolean canEqual(final Object other) {
        return other instanceof JSONBASpecificItineraryResponse;
    }
}
