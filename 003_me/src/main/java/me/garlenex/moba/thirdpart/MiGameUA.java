/*
 * Builds a pipe-separated device description from build fields, display metrics and the package
 * name.
 */
package me.garlenex.moba.thirdpart;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Device description sent with the game center's requests:
 * manufacturer|model|android release|sdk|widthxheight|density dpi|package.
 */
public class MiGameUA {

    public static String getDeviceUA(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Fields are joined without escaping; for a 1080 by 2340 display at 440 dpi the string
        // ends with "|1080x2340|440|" followed by the package name.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT
                + "|" + dm.widthPixels + "x" + dm.heightPixels + "|" + dm.densityDpi + "|" + context.getPackageName();
    }
}
