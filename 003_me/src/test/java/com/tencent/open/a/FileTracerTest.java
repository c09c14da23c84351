/*
 * Passes a short entry to f.c and a long one to f.e. It then polls the file from f.c() until the
 * short entry shows up, alongside a version header and an E/ marker.
 */
package com.tencent.open.a;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTracerTest {
    @Test
    public void entriesReachTheLogFileOnceTheBufferFills() throws Exception {
        StringBuilder big = new StringBuilder();
        // The text grows in ten-character steps, so its length can pass c.h by up to nine.
        while (big.length() < c.h) {
            big.append("0123456789");
        }
        f.c("share", "first entry");
        f.e("share", big.toString());
        java.io.File file = f.c();
        String text = "";
        // Polls up to 100 times at 50 ms, about 5 s in all, for the text to appear in the file.
        for (int i = 0; i < 100 && !text.contains("first entry"); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("SDK_VERSION:3.3.0.lite"));
        assertTrue(text, text.contains("[share] first entry\n"));
        assertTrue(text.contains("E/"));
        f.b();
    }
}
