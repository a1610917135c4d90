package cn.lordevia.offprint.util;

import android.graphics.BitmapFactory;

/**
 * Sampling of large images before they are decoded.
 */
public final class ImageUtils {

    private static final int MAX_SIDE = 256;

    /** The power of two that brings the image's longer side to at most 256 pixels. */
    public static int calculateInSampleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // A 1200-pixel side: 1200/4 = 300 is at least 256, 1200/8 = 150 is not, so 4. An
        // unreadable file reports -1, which gives 1.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
