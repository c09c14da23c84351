// Stand-in for the support library's PermissionChecker (served only as .aar): hands on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * No app-op check, unlike the support class.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
