// Stand-in for the support library's MultiDexApplication (served only as .aar); one dex needs no extra loading.
package android.support.multidex;

import android.app.Application;

/**
 * Empty, whereas the support class installs the secondary dex files when its base context is
 * attached.
 */
public class MultiDexApplication extends Application {
}
