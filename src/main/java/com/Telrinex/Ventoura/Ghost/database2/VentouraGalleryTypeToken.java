package com.Telrinex.Ventoura.Ghost.database2;

import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type Token for store and retrieve the
 * List<JSONProfileGallery> object to/from the JSON formatted String
 */

class VentouraGalleryTypeToken extends TypeToken<List<JSONProfileGallery>> {}
