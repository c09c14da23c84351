// Stand-in for the support library's ContextCompat (served only as .aar): hands on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Framework call from API 23 only, unlike the support class.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
