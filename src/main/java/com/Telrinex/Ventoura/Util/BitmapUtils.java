/*
 * Bitmap helpers: decoding an image file at a reduced power-of-two sample size, and blurring a
 * bitmap with a horizontal and then a vertical box blur.
 */
package com.Telrinex.Ventoura.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the image file, scaled down by a power of two while it stays at least the given size;
     * null when the file can't be read.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass fills only outWidth and outHeight, without allocating any pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved image still covers the request. A 1000x800
        // image asked for 72x72 goes 1, 2, 4, 8 (125x100) and stops there, because 1000/16 = 62 is
        // below 72.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A blurred copy: each pixel becomes the mean of the square of the given radius around it,
     * taken as a horizontal then a vertical box blur.
     */
    public static Bitmap fastblur(Bitmap source, int radius) {
        // The source itself is left unchanged. A source without a config is copied as ARGB_8888,
        // and the copy is mutable so setPixels can write to it.
        Bitmap bitmap = source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The inner call blurs each row (step 1, rows w apart) and the outer one each column (step
        // w, columns 1 apart).
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // blurs along one direction: step is the pixel distance along it, lineStep between lines
    private static int[] boxBlur(int[] in, int w, int h, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours:
                // radius 2 at index 0 takes indices 0 to 2, n = 3. Radius 0 copies each pixel.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps alpha in 0 to 255 instead of sign-extending it.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    n++;
                }
                // Integer division truncates each mean, and the channels are packed back in ARGB
                // order.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
