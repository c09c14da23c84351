// Stand-in for the Cocos2d-x engine's host activity. No GL engine runs: work queued for the GL
// thread runs on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    protected static Context thisContext;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        thisContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
