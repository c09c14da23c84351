// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): logs what the app reports.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context) {
        Log.i("TCAgent", "init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        Log.i("TCAgent", "reportUncaughtExceptions " + report);
    }

    public static void onResume(Activity activity) {
        Log.i("TCAgent", "onResume " + activity.getClass().getName());
    }
}
