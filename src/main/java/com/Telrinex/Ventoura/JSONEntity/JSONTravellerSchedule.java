/*
 * Serializable schedule entry of one traveller: start and end times as strings, plus the city and
 * the country as ints.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class JSONTravellerSchedule implements Serializable {
    private long id;
    private long travellerId;
    // "yyyy-MM-dd HH:mm:ss" in UTC
    private String startTime;
    private String endTime;
    private int city;
    private int country;
}
