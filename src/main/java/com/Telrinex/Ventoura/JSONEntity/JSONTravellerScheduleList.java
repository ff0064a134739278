/*
 * Holds a list of traveller schedules under a single field.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONTravellerScheduleList {
    private List<JSONTravellerSchedule> travellerScheduleList;
}
