/*
 * Start-up file helpers: the files path from the SDK tool, copying one asset out, emptying a
 * directory tree and hashing a file. Streams are closed quietly, so an error on close never
 * replaces the method's result.
 */
package me.garlenex.moba.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers for the start: asset copy, directory cleaning and file hashes.
 */
public class FileUtil {

    public static String getAvailableFilesPath(Context context) {
        // Delegates to the SDK tool's FileUtil, so this code and the SDK plugins, such as the file
        // picker, use the same base directory.
        return me.garlenex.sdktool.utils.FileUtil.getAvailableFilesPath(context);
    }

    /**
     * Copies an asset into destDir under the same name. Returns false when the asset is missing.
     */
    public static boolean CopyFileFromAssets(Context context, String assetName, String destDir) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A file of the same name already in destDir is overwritten.
            out = new FileOutputStream(new File(dir, assetName));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A read or write error also returns false, and whatever was already written stays on
            // disk.
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Deletes everything below path; path itself stays.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // entries that still cannot be deleted are skipped silently.
                delAllFile(f.getAbsolutePath());
            }
            f.delete();
        }
    }

    /**
     * Hex digest of the file with the named algorithm, e.g. "MD5".
     */
    public static String getHash(String fileName, String hashType) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance(hashType);
        InputStream in = new FileInputStream(fileName);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            closeQuietly(in);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lowercase hex digits, so a byte of -1 prints as "ff" and an
            // MD5 digest gives 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
