/*
 * Draws text through DynamicSysFont in Robolectric's native graphics mode and reads the result
 * from TextureUpload: empty text inks no pixel, and "Knights" inks more pixels than "Knight" on a
 * bitmap of the requested 128 by 32 size.
 */
package com.ZallaVio.tools;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicSysFontTest {
    @Test
    public void textIsDrawnIntoATextureBitmapOfTheGivenSize() {
        DynamicSysFont font = DynamicSysFont.requestFontCreator();
        font._renderDynamicFontTexture(5, "", "Arial", 24, 128, 32, 4);
        assertEquals(0, TextureUpload.inked);
        font._renderDynamicFontTexture(5, "Knight", "Arial", 24, 128, 32, 4);
        // Only the last upload's values are kept, so the count for "Knight" is copied before the
        // next call.
        int knight = TextureUpload.inked;
        font._renderDynamicFontTexture(5, "Knights", "Arial", 24, 128, 32, 4);
        assertEquals("128x32", TextureUpload.width + "x" + TextureUpload.height);
        assertTrue(knight + " < " + TextureUpload.inked, knight > 0 && TextureUpload.inked > knight);
    }
}
