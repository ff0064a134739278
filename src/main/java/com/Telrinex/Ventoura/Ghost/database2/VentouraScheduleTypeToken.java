package com.Telrinex.Ventoura.Ghost.database2;

import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type Token for store and retrieve the
 * List<JSONTravellerSchedule> object to/from the JSON formatted String
 */
class VentouraScheduleTypeToken extends TypeToken<List<JSONTravellerSchedule>> {}
