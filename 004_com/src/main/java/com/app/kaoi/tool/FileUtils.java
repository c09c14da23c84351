/*
 * File helpers that log under a shared tag. delFile walks a tree deleting regular files. The
 * copyFile overloads funnel from a path to a File to a stream. createDir optionally clears a path
 * before creating its parent directories.
 */
package com.app.kaoi.tool;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
	/**
	 * 递归删除目录下的文件或单个文件
	 */
	public static void delFile(File file) {
		// Only non-directory entries are deleted; directories stay in place, emptied of files.
		if (file.isDirectory()) {
			File[] list = file.listFiles();
			for (int i = 0; i < list.length; i++) {
				delFile(list[i]);
			}
		} else {
			if (file.exists()) {
				file.delete();
				Log.e("APKPatch合并资源路径",
						"递归删除文件:" + file.getName());
			}
		}
	}

	public static void delFile(String filepath) {
		File file = new File(filepath);
		delFile(file);
	}

	public static Boolean copyFile(String filepath, String newFile) {
		File file = new File(filepath);
		return copyFile(file, newFile);
	}

	/**
	 * 复制流到指定目录的文件
	 * 
	 * @param inStream
	 *            原文件流
	 * @param newFile
	 *            复制后文件
	 * @return 复制成功否。
	 */
	public static Boolean copyFile(InputStream inStream, String newFile) {
		// The stream is closed here once it is fully copied, so callers must not reuse it. Any
		// exception yields false.
		try {
			int bytesum = 0;
			int byteread = 0;
			FileOutputStream fs = new FileOutputStream(newFile);

			byte[] buffer = new byte[2048];
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; // 字节数 文件大小
				// Prints the running byte total to standard output after each read of up to 2048
				// bytes.
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
			return true;
		} catch (Exception e) {
			Log.e("APKPatch合并资源路径",
					"复制文件:" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制单个文件（如果原文件不存在，或不是标准文件则返回false)
	 * 
	 * @param oldfile
	 *            原文件
	 * @param newFile
	 *            复制后文件
	 * @return 复制成功否。
	 */
	public static Boolean copyFile(File oldfile, String newFile) {
		// 如果文件存在
		if (oldfile.exists() && oldfile.isFile()) {
			// Reached only for an existing regular file; anything else returns false.
			InputStream inStream;
			try {
				inStream = new FileInputStream(oldfile);// 读入原文件
				return copyFile(inStream, newFile);
			} catch (FileNotFoundException e) {
				Log.e("APKPatch合并资源路径",
						"复制文件:" + e.getMessage());
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 创建给定路径的上级目录（包括所有上级）
	 * 
	 * @param rebuild
	 *            ->是否重建
	 * @return 是否创建成功。（rebuild时判断）
	 */
	public static Boolean createDir(String path, Boolean rebuild) {
		Log.e("APKPatch合并资源路径",
				"创建缓存目录地址:" + path);
		File file = new File(path);
		return createDir(file, rebuild);
	}

	/**
	 * 创建给定路径的上级目录（包括所有上级）。
	 * 
	 * @param file
	 *            目标路径
	 * @param rebuild
	 *            ->是否重建
	 * @return 是否创建成功。（rebuild时判断）
	 */
	public static Boolean createDir(File file, Boolean rebuild) {
		// An existing path without rebuild returns false and is left unchanged.
		if (file.exists() && !rebuild) {
			return false;
		} else {
			if (file.exists() && rebuild) {
				// delFile removes the files under the path but not a directory itself, so for a
				// directory the exists check below returns false.
				delFile(file);
			}

			if (file.exists()) {
				return false;
			}
			// The path does not exist at this point, so isDirectory is false and only the
			// parent-creation branch runs. True is returned whatever mkdirs reports.
			if (file.isDirectory()) {
				file.mkdirs();
			} else {
				file.getParentFile().mkdirs();
			}
			Log.e("APKPatch合并资源路径",
					"创建缓存目录父地址:" + file.getParentFile().getAbsolutePath());
			return true;

		}
	}
}
