// Stand-in for the crash-report service (plugin type 8). Built with 003_me, whose plugin interface it
// implements. While enabled, each report is appended, with the user params, to files/crashlog.txt.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TreeMap;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.sdk.ICrashLogSDK;

public class CrashReportService implements ICrashLogSDK {
    private final File file;
    private final TreeMap<String, String> userParams = new TreeMap<>();
    private boolean enabled = true;

    public CrashReportService(Context context, SDKConfig config) {
        file = new File(context.getFilesDir(), "crashlog.txt");
    }

    public void UploadLog(String errInfo, String content) {
        if (!enabled) return;
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(errInfo + " " + userParams + "\n" + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void AddUserParams(String key, String value) {
        userParams.put(key, value);
    }

    public void DelUserParams(String key) {
        userParams.remove(key);
    }

    public void EnableLog() {
        enabled = true;
    }

    public void DisableLog() {
        enabled = false;
    }

    public boolean IsEnableLog() {
        return enabled;
    }

    public void setActivity(Activity activity) {
    }
}
