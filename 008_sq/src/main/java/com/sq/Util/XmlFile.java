/*
 * Keeps the game's resource files under assets/res in step with a directory on external storage:
 * hasResource checks and copyResourceFile copies, both through one recursive walk over the asset
 * tree, and setSDCardPath must come first because every target lies under that path.
 */
package com.sq.Util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* 游戏资源：apk的assets/res下的文件解压到SD卡目录
 */
public class XmlFile {
	private static final String RES_DIR = "res";
	private static String mSDCardPath = null;

	public static void setSDCardPath(String path) {
		mSDCardPath = path;
	}

	public static String getSDCardPath() {
		return mSDCardPath;
	}

	/* SD卡目录里已有全部资源文件时返回true
	 */
	public static boolean hasResource(Context ctx) {
		try {
			return walk(ctx.getAssets(), RES_DIR, false);
		} catch (IOException e) {
			return false;
		}
	}

	/* 把资源文件复制到SD卡目录，成功返回0
	 */
	public static int copyResourceFile(Context ctx) {
		try {
			return walk(ctx.getAssets(), RES_DIR, true) ? 0 : -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * AssetManager.list gives no names for a file, so an empty listing is a leaf: "res/ui/a.xml"
	 * maps to "ui/a.xml" under mSDCardPath. A check returns false at the first missing file; a
	 * copy returns true or throws.
	 */
	private static boolean walk(AssetManager am, String path, boolean copy) throws IOException {
		String[] names = am.list(path);
		if (names == null || names.length == 0) {
			File out = new File(mSDCardPath, path.substring(RES_DIR.length() + 1));
			if (!copy) {
				return out.isFile();
			}
			out.getParentFile().mkdirs();
			InputStream in = am.open(path);
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			os.close();
			in.close();
			return true;
		}
		for (String name : names) {
			if (!walk(am, path + "/" + name, copy)) {
				return false;
			}
		}
		return true;
	}
}
