package com.ZallaVio.tools;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DynamicSysFontTest.Upload.class)
public class DynamicSysFontTest {
    /** Records the bitmap the engine's texture receives. */
    @Implements(GLUtils.class)
    public static class Upload {
        static String size;

        @Implementation
        protected static void texSubImage2D(int target, int level, int x, int y, Bitmap bitmap) {
            size = bitmap.getWidth() + "x" + bitmap.getHeight() + (bitmap.isRecycled() ? " recycled" : "");
        }
    }

    @Test
    public void textIsDrawnIntoATextureBitmapOfTheGivenSize() {
        DynamicSysFont.requestFontCreator()._renderDynamicFontTexture(5, "Knight", "Arial", 24, 128, 32, 4);
        assertEquals("128x32", Upload.size);
    }
}
