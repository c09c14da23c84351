/*
 * Resolves one absolute directory path for the app's own files.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the application keeps its own files.
 */
public class FileUtil {

	/**
	 * The app-specific external files directory when it can be had, else the internal files
	 * directory.
	 */
	public static String getAvailableFilesPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is not available, and internal
		// storage is used in that case.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}
}
