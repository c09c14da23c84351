// The phone's GL driver as the font job meets it: a Robolectric shadow of GLUtils (registered in
// robolectric.properties) that keeps what the last texture upload received, read from the bitmap
// before the game recycles it.
package com.ZallaVio.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces GLUtils inside Robolectric, so texSubImage2D records the bitmap instead of uploading
 * it.
 */
@Implements(GLUtils.class)
public class TextureUpload {
    /** The last uploaded bitmap's size and how many of its pixels carry ink (are not fully transparent). */
    public static int width, height, inked;

    @Implementation
    protected static void texSubImage2D(int target, int level, int x, int y, Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Reads every pixel with the width as row stride, so a 128 by 32 bitmap gives 4096 values;
        // the counter restarts at zero on each upload, and a pixel counts when its alpha is not 0.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        inked = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) inked++;
        }
    }
}
