/*
 * Accepts a file only when it is a directory, so a listing filtered with it returns just
 * subdirectories.
 */
package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

import me.zyn.piling.Pile;

final class DirectoryFilter implements FileFilter {
	DirectoryFilter() {
		// Ensures the Pile class is loaded
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
