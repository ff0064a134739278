/*
 * Renders text as a QR code bitmap of the requested width and height by copying ZXing's bit matrix
 * into the bitmap pixel by pixel.
 */
package com.Telrinex.Ventoura.Util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeUtil {

    public static Bitmap encodeQRAsBitmap(String content, int width, int height) throws WriterException {
        // encode throws WriterException when the content cannot be encoded, for example when it is
        // too long, and the caller gets it unchanged.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A set bit is a dark module and becomes opaque black; a clear bit becomes opaque
                // white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
