/*
 * Starts the system wipe of this app's data and reports whether the request was accepted.
 */
package me.garlenex.moba.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Clears the app's local data.
 */
public class DataCleanUtil {

    /**
     * Asks the system to wipe the app's data; the system then ends the app.
     */
    public static boolean initiateClearUserData(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false both when the activity service is missing and when the system refuses the
        // request.
        return am != null && am.clearApplicationUserData();
    }
}
