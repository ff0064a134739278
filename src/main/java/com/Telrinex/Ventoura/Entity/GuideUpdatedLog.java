/*
 * Lombok provides the accessors and the no-argument constructor that GuideUpdatedLogDao uses when
 * reading rows. The two-argument constructor starts a record for one guide.
 */
package com.Telrinex.Ventoura.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One row of GUIDE_UPDATED_LOG: the server's Last-Modified times (ms) of each part of a guide's data.
 */
@Data
@NoArgsConstructor
public class GuideUpdatedLog {
    private long id;
    private long guideId;
    private long profileLastUpdated;
    private long galleryLastUpdated;
    private long bookingsLastUpdated;
    private long reviewLastUpdated;
    private long matchesLastUpdated;
    private long settingsLastUpdated;

    /**
     * Every other time stays 0, so GuideUpdatedLogDao.newLog gets a record with all times at 0.
     */
    public GuideUpdatedLog(long guideId, long profileLastUpdated) {
        this.guideId = guideId;
        this.profileLastUpdated = profileLastUpdated;
    }
}
