/*
 * Saves bitmaps or raw bytes to a file and provides move, delete and JPEG-check helpers. The
 * bitmap overloads compress to JPEG and delegate to the byte version. That version falls back to a
 * date-named folder under external storage when no directory is given. Failures come back as an
 * empty path or false, not as exceptions.
 */
package com.gartetor.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件操作
 * @ClassName: FileUtil
 */
public class FileUtil
{
	/**
	 * 保存文件
	 */
	public static String saveFile(Context context, String fileName, Bitmap bm)
	{
		// An empty directory selects the dated default folder.
		return saveFile(context, "", fileName, bm);
	}

	public static String saveFile(Context context, String filePath,
			String fileName, Bitmap bm)
	{
		byte[] bytes = bitmapToBytes(bm);
		return saveFile(context, filePath, fileName, bytes);
	}

	public static byte[] bitmapToBytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Always encodes as JPEG at quality 100, whatever the source format; bm must be non-null.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		return baos.toByteArray();
	}

	/**
	 * 保存文件
	 * @param filePath 文件路径
	 * @return 文件路径，失败时为空串
	 */
	public static String saveFile(Context context, String filePath,
			String fileName, byte[] buffer)
	{

        // The yyyyMMdd name gives each day's saves their own folder; it is computed even when a
        // directory is passed in.
        String dateFolder = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(new Date());   //拿到日期时间

        String filenameString="";

		FileOutputStream fos = null;
		try
		{
			// A null or whitespace-only path also selects the default folder.
			if (filePath == null || filePath.trim().length() == 0)
			{
				filePath = Environment.getExternalStorageDirectory() + "/Pictures/" + dateFolder + "/"; //存入sd卡的文件夹路径
			}

			// 判断文件目录是否存在
			File destDir = new File(filePath);
			if (!destDir.exists())
			{
				// The mkdirs result is not checked; if it fails, the stream below throws and the
				// method returns an empty string.
				destDir.mkdirs();
			}

			File file = new File(filePath, fileName);
			// The path is recorded before writing, and a failure in the write or in close resets
			// it to empty.
			filenameString=file.getPath();
			fos = new FileOutputStream(new File(filePath, fileName));
			fos.write(buffer);
		}
		catch (Exception e)
		{
			filenameString = "";
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					filenameString = "";
				}
			}
		}

		return filenameString;
	}

	/**
	 * 移动文件
	 */
	public static boolean moveFile(String srcFileName, String destFileName)
	{
		File srcFile = new File(srcFileName);
		if (!srcFile.exists() || !srcFile.isFile())
		{
			return false;
		}

		File destFile = new File(destFileName);
		// An existing destination is deleted first so renameTo can take its name. A missing or
		// non-regular source returns false.
		if (destFile.exists())
		{
			destFile.delete();
		}

		return srcFile.renameTo(destFile);
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(String fileName)
	{
		File file = new File(fileName);
		if (file.exists())
		{
			file.delete();
		}
	}

	/**
	 * 检测文件是否为jpg
	 * @param file 文件
	 */
	public static boolean isJpgFile(File file)
	{
		boolean isJpg = false;

		if (file.exists())
		{
			FileInputStream in = null;

			try
			{
				in = new FileInputStream(file);

				// Compares the first two and last two bytes with the JPEG start marker FF D8 and
				// end marker FF D9.
				int[] fileFlag = new int[4];
				fileFlag[0] = in.read();
				fileFlag[1] = in.read();

				// available() counts the bytes left after the first two reads, so skipping two
				// fewer lands on the last two bytes. For a 100-byte file it skips 96 and reads
				// bytes 98 and 99.
				in.skip(in.available() - 2);

				fileFlag[2] = in.read();
				fileFlag[3] = in.read();

				in.close();

				if (fileFlag[0] == 0xFF && fileFlag[1] == 0xD8
						&& fileFlag[2] == 0xFF && fileFlag[3] == 0xD9)
				{
					isJpg = true;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return isJpg;
	}
}
