/*
 * Draws random ints from one shared generator and writes numbers as text with two decimals.
 */
package com.Telrinex.Ventoura.Util;

import java.util.Locale;
import java.util.Random;

public class NumberFormatUtil {
    private static final Random random = new Random();

    // a positive number, e.g. for a notification id
    public static int getRandomNumber() {
        // nextInt with this bound returns 0 up to Integer.MAX_VALUE − 1, so zero can come out, but
        // a negative number never does.
        return random.nextInt(Integer.MAX_VALUE);
    }

    public static String getTwoDecimalString(double number) {
        // Locale.US keeps the decimal point a dot whatever the device locale, e.g. 12.5 gives
        // "12.50".
        return String.format(Locale.US, "%.2f", number);
    }
}
