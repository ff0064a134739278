/*
 * Loads a city's downloaded image by its id, and turns currency codes into display symbols.
 */
package com.Telrinex.Ventoura.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Currency;

public class CityImageLoader {

    // the downloaded image of the city, or null before it is downloaded
    public static Bitmap getCityImage(Context context, int cityId) {
        // The file name is the city id plus .jpg, for example 12.jpg; a missing file decodes to
        // null.
        return BitmapFactory.decodeFile(CityImageHelper.getCityImageFolder(context) + "/" + cityId + ".jpg");
    }

    // the symbol of a currency code such as "EUR"; the code itself when it has none
    public static String getCurrencyCode(String currency) {
        try {
            return Currency.getInstance(currency).getSymbol();
        } catch (Exception e) {
            return currency;
        }
    }
}
