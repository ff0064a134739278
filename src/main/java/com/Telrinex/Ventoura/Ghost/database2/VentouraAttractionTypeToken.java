package com.Telrinex.Ventoura.Ghost.database2;

import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type Token for store and retrieve the
 * List<JSONGuideAttraction> object to/from the JSON formatted String
 */
class VentouraAttractionTypeToken extends TypeToken<List<JSONGuideAttraction>> {}
