/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex.
 */
package com.Telrinex.Ventoura.Util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class HashUtil {

    // the MD5 of the text as 32 hex digits
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 reads the 16 digest bytes as an unsigned number, so no minus sign appears,
            // and %032x puts back any leading zeros, so the result is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Checked exceptions from getInstance or getBytes come back unchecked, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
