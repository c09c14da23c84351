/*
 * Extracts a zip archive entry by entry under a target folder, creating folders as needed and
 * appending each written file to the caller's list.
 */
package com.zenvevan.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {
	/**
	 * Extracts zipFile into outPath, keeping the entries' folders, and adds each extracted file to files.
	 */
	public static void UnZipFolder(String zipFile, String outPath, List<File> files) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			byte[] buf = new byte[4096];
			// Canonical paths resolve ".." parts and links before the comparison below.
			String base = new File(outPath).getCanonicalPath();
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(outPath, entry.getName());
				String path = file.getCanonicalPath();
				// An entry resolving anywhere but the folder itself or inside it ends the
				// extraction with IOException; files already written stay on disk and in files.
				if (!path.equals(base) && !path.startsWith(base + File.separator)) {
					throw new IOException("Entry outside target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created here because an archive may list a file without a
				// separate directory entry for it.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				// Only regular files are added to the list, never directories.
				files.add(file);
			}
		} finally {
			in.close();
		}
	}
}
