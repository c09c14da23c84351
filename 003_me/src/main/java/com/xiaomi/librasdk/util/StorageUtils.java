/*
 * File helpers for the app's storage, resolved through a passed Context or through the Application
 * held by ActivityTracker. Two single-value files hold a track string and a channel string. Each
 * is written whole in private mode and read back by joining its lines, and a failed read yields an
 * empty string. Other helpers pick a free numbered file name and write a file through a temporary
 * file that is then renamed. The rest delete a file, create the two statistics directories and
 * look for a test-mode marker on external storage.
 */
package com.xiaomi.librasdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.librasdk.info.SdkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

import me.zyn.piling.Pile;

public class StorageUtils {
    private static final String TRACK_FILE_NAME = "trackSaveFile";
    private static final String CHANNEL_FILE_NAME = "channelSaveFile";

    public StorageUtils() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    /**
     * 在内部存储中找一个相邻的可用文件名
     */
    public static String nextAvailablePath(String dir, long startIndex) {
        StringBuilder sb = new StringBuilder();
        sb.append(ActivityTracker.getApplication().getFilesDir().getAbsolutePath())
                .append(File.separator).append(dir)
                .append(File.separator).append(startIndex).append(".txt");
        String nextName = sb.toString();
        // Probes upward from startIndex: with dir "d", startIndex 5 and files 5.txt and 6.txt
        // already present, it checks 5, then 6, then finds 7 free.
        while (new File(nextName).exists()) {
            startIndex = startIndex + 1;
            sb = new StringBuilder();
            sb.append(ActivityTracker.getApplication().getFilesDir().getAbsolutePath())
                    .append(File.separator).append(dir)
                    .append(File.separator).append(startIndex).append(".txt");
            nextName = sb.toString();
        }
        // Only the bare name, such as "7.txt", is returned, not the full path used for the check.
        return startIndex + ".txt";
    }

    /**
     * 文件不存在则初始化默认track
     */
    public static void initTrackFile(Context context) {
        // The default is written when reading gives empty text, which covers both a missing file
        // and an empty one.
        String track = readTrack(context);
        if (TextUtils.isEmpty(track)) {
            BufferedWriter writer = null;
            try {
                // MODE_PRIVATE replaces any earlier content instead of appending to it.
                FileOutputStream outputStream = context.openFileOutput(TRACK_FILE_NAME, Context.MODE_PRIVATE);
                writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                writer.write(SdkInfo.getDefaultTrack());
            } catch (IOException e) {
            } finally {
                // Closing the writer flushes the buffered text; until then nothing is written to
                // the file.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    public static void saveChannel(Context context, String maid) {
        BufferedWriter writer = null;
        try {
            FileOutputStream outputStream = context.openFileOutput(CHANNEL_FILE_NAME, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            // A null or empty value leaves an empty file, so readChannel then returns "".
            writer.write(TextUtils.isEmpty(maid) ? "" : maid);
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 写入临时文件后重命名为目标文件
     *
     * @param path 文件夹名称
     * @param name 文件名称
     * @param data 文件内容
     */
    public static void saveFile(String path, String name, String data) {
        StringBuilder sb = new StringBuilder();
        sb.append(ActivityTracker.getApplication().getFilesDir().getAbsolutePath())
                .append(File.separator).append(path)
                .append(File.separator);
        String pathString = sb.toString();
        // append changes the same builder, so pathString is taken first; nameString is that
        // directory plus name.
        String nameString = sb.append(name).toString();
        // The temporary file sits in the target's own directory, so the rename stays within one
        // directory; the random UUID keeps two calls from sharing a temporary name.
        File tmpFile = new File(pathString + UUID.randomUUID().toString());
        File dstFile = new File(nameString);

        FileWriter writer = null;
        try {
            if (!tmpFile.exists()) {
                // createNewFile throws IOException when the directory is missing, which sends
                // control to the early return below.
                tmpFile.createNewFile();
            }
            // Opened in append mode, but the file was just created, so the result equals a plain
            // write.
            writer = new FileWriter(tmpFile, true);
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the rename, so a failed write never produces the target file.
            return;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A target that already exists keeps its content; the rename happens only when the name is
        // free.
        if (!dstFile.exists()) {
            tmpFile.renameTo(dstFile);
        }
    }

    public static boolean deleteFile(String filepath) {

        File file = new File(filepath);
        // Returns false for a directory, a missing path or a failed delete.
        return file.isFile() && file.exists() && file.delete();
    }

    /**
     * @return track
     */
    public static String readTrack(Context context) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = context.openFileInput(TRACK_FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Lines are joined without separators, so a file holding "a" and "b" on two lines
            // reads as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    public static String readChannel(Context context) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream inputStream = context.openFileInput(CHANNEL_FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Joins lines the same way readTrack does.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    public static void createStatisticDirs(Context context) {
        // Both directories sit under the internal files directory; mkdirs also creates any missing
        // parents.
        File statistic = new File(context.getFilesDir(), "libra_statistic");
        File errorInfo = new File(context.getFilesDir(), "libra_errorInfo");
        if (!statistic.exists()) {
            statistic.mkdirs();
        }
        if (!errorInfo.exists()) {
            errorInfo.mkdirs();
        }

    }

    public static boolean isTestMode(Context context) {
        String filePath = "";
        String state = Environment.getExternalStorageState();
        // The marker path is built only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = context.getExternalFilesDir("LibraTestMode");
            filePath = file.getAbsolutePath();
            filePath = filePath + File.separator + "LibraTestLauncher";
        }
        File file = new File(filePath);
        // Test mode is on when an entry named LibraTestLauncher exists in the app's external
        // LibraTestMode directory.
        return file.exists();
    }
}
