// Stand-in for android.support.multidex.MultiDexApplication (served only as an .aar): the platform loads
// every dex itself, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
