/*
 * Copies src onto dest, replacing any file already there, and calls exactly one listener method:
 * onFailed with the exception, or onSuccess.
 */
package me.garlenex.moba.util.smartupdate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file and reports the outcome to a listener.
 */
public class CopyUtil {

    public interface CopyFileListener {
        void onSuccess();

        void onFailed(Exception e);
    }

    public static void copyFile(File src, File dest, CopyFileListener listener) {
        try {
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            listener.onFailed(e);
            return;
        }
        // This call sits outside the try, so an exception thrown by onSuccess reaches the caller
        // instead of being reported as a failed copy.
        listener.onSuccess();
    }
}
