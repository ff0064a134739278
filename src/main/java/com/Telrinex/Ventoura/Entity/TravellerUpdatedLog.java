/*
 * Lombok provides the accessors and the no-argument constructor used when TravellerUpdatedLogDao
 * reads rows. This record tracks tours where the guide's tracks reviews.
 */
package com.Telrinex.Ventoura.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of TRAVELLER_UPDATED_LOG: the server's Last-Modified times (ms) of each part of a traveller's data.
 */
@Data
@NoArgsConstructor
public class TravellerUpdatedLog {
    private long id;
    private long travellerId;
    private long profileLastUpdated;
    private long galleryLastUpdated;
    private long bookingsLastUpdated;
    private long toursLastUpdated;
    private long matchesLastUpdated;
    private long settingsLastUpdated;

    /**
     * All other times stay 0, which is the zeroed record TravellerUpdatedLogDao.newLog needs.
     */
    public TravellerUpdatedLog(long travellerId, long profileLastUpdated) {
        this.travellerId = travellerId;
        this.profileLastUpdated = profileLastUpdated;
    }
}
