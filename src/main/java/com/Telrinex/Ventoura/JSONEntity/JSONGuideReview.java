/*
 * Carries one traveller's review of a guide, linked to its booking by id, as a Lombok data object;
 * the review date is kept as a string.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class JSONGuideReview {

    private long id;
    private long guideId;
    private long travellerId;
    private String travellerFirstname;
    private float reviewScore;
    private String reviewMessage;
    private String reviewDate;
    private long bookingId;

    public boolean canEqual(Object o) {
        return o instanceof JSONGuideReview;
    }

}
