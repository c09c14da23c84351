// Stand-in for the native bsdiff patch library (com.galasports.bsdiff.PatchUtil): hands on to io.sigpipe:jbsdiff.
package com.galasports.bsdiff;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PatchUtil {
    /** Writes newPath = oldPath patched with the bsdiff patch at patchPath. */
    public static void doPatch(String oldPath, String newPath, String patchPath) throws Exception {
        byte[] old = Files.readAllBytes(Paths.get(oldPath));
        byte[] patch = Files.readAllBytes(Paths.get(patchPath));
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(old, patch, out);
        }
    }
}
