/*
 * Process helpers and intents that start another app, this app's own launcher or a store page,
 * plus closing and restarting the app. The launch methods add FLAG_ACTIVITY_NEW_TASK so they also
 * work from a context that is not an activity.
 */
package me.garlenex.moba.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Process and app-launch helpers.
 */
public class AppUtil {

    /**
     * Result of RunApp; the game receives the ordinal.
     */
    public enum RunAppResult {
        Success,
        NotInstalled,
        Failed
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks up this process by pid among the running processes. When that list is unavailable
        // or has no match, Application.getProcessName supplies the name; that method exists from
        // API 28.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return Application.getProcessName();
    }

    /**
     * Starts the launcher activity of another installed app.
     */
    public static RunAppResult RunApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed and a package without a launcher activity both give no
        // launch intent, so both report NotInstalled.
        if (intent == null) {
            return RunAppResult.NotInstalled;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return RunAppResult.Success;
        } catch (Exception e) {
            e.printStackTrace();
            return RunAppResult.Failed;
        }
    }

    /**
     * The store this app was installed from, or "" when unknown.
     */
    public static String getMarketPackageName(Context context) {
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null installer and a failed lookup both give "".
        return installer == null ? "" : installer;
    }

    /**
     * Opens the app's store page, in the given store app when one is named.
     */
    public static boolean jumpToMarket(Context context, String appPackageName, String marketPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // With an empty or null store name, any app that handles market links may open the page;
        // with a name, only that store can.
        if (!TextUtils.isEmpty(marketPackageName)) {
            intent.setPackage(marketPackageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void closeApp(Activity activity) {
        // The activity is finished first, and the process is then killed at once without waiting
        // for the activity to be destroyed.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts the app's launcher activity in a fresh task and ends this process.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TASK together with NEW_TASK starts the launcher activity in a task emptied of
            // earlier activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // The process ends even when there is no launch intent, and in that case nothing restarts.
        closeApp(activity);
    }
}
