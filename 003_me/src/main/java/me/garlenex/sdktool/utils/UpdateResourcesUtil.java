/*
 * Resolves a resource path by preferring an updated copy under the app's
 * RuntimeAssets/UpdateAssets directory, falling back to the bundled asset of the same name.
 * checkExternalFile does the lookup and creates the directory if it is missing. openFile,
 * getMediaRes and getFileModifiedTime each call it first. Every method returns null or 0 when
 * neither source has the file or a step throws.
 */
package me.garlenex.sdktool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import me.zyn.piling.Pile;

public class UpdateResourcesUtil {
	/**
	 * 外部更新资源存放的相对路径
	 */
	public static final String UpdateAssetPath = "/RuntimeAssets/UpdateAssets";
	
	public UpdateResourcesUtil() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
	
	public static File checkExternalFile(Context context, String resPath) {
		try {
			
			// FileUtil supplies the base directory. With base BASE and resPath a/b.png, the file
			// checked is BASE/RuntimeAssets/UpdateAssets/a/b.png.
			String UpdateFile_DIR = FileUtil.getAvailableFilesPath(context) + UpdateAssetPath;
			File dir = new File(UpdateFile_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(UpdateFile_DIR + "/" + resPath);
			
			if (file.exists()) {
				return file;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static InputStream openFile(Context context, String resPath) {
		try {
			File file = checkExternalFile(context, resPath);
			if (file != null) {
				return new FileInputStream(file);
			}
			
			// AssetManager.open throws for a missing asset rather than returning null, so that
			// case ends in the catch and yields null.
			AssetManager manager = context.getAssets();
			InputStream stream = manager.open(resPath);
			if (stream != null) {
				return stream;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The result has two types: a String absolute path for an updated file, or an
	 * AssetFileDescriptor for a bundled asset, so callers must check which one they got. openFd
	 * works only for assets stored uncompressed in the APK.
	 */
	public static Object getMediaRes(Context context, String resPath) {
		try {
			File file = checkExternalFile(context, resPath);
			if (file != null) {
				return file.getAbsolutePath();
			}
			
			AssetManager manager = context.getAssets();
			Object object = manager.openFd(resPath);
			if (object != null) {
				return object;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static long getFileModifiedTime(Context context, String resPath) {
		try {
			File file = checkExternalFile(context, resPath);
			if (file != null) {
				return file.lastModified();
			}
			
			AssetManager manager = context.getAssets();
			AssetFileDescriptor fd = manager.openFd(resPath);
			if (fd != null) {
				PackageManager packageManager = context.getApplicationContext().getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				// Bundled assets carry no timestamp of their own, so the app's last install or
				// update time is returned instead.
				return packInfo.lastUpdateTime;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
}
