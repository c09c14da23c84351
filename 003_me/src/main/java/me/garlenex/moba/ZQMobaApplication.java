/*
 * Loads a bundled dex file and installs further dex code before the app starts, then hands
 * lifecycle calls to an optional proxy application found by name at run time. attachBaseContext
 * does the dex work and resolves the proxy. onCreate and onConfigurationChanged forward to the
 * proxy only if it was obtained, and onCreate does nothing at all outside the app's own process.
 * Every reflective step logs and swallows exceptions, so a failure leaves forwarding partly or
 * wholly off instead of stopping startup.
 */
package me.garlenex.moba;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;

import me.garlenex.moba.util.AndroidNClassLoader;
import me.garlenex.moba.util.AppUtil;
import me.garlenex.moba.util.DexUtil;
import me.garlenex.moba.util.FileUtil;

public class ZQMobaApplication extends MultiDexApplication {

    /**
     * Cached in attachBaseContext after mApplicationProxy is obtained; the forwarding callbacks
     * check only the proxy, and their catch blocks absorb any failed call.
     */
    private Method mMethodAttachBaseContext;
    private Method mMethodOnCreate;
    private Method mMethodOnConfigurationChanged;
    private Object mApplicationProxy;
    @Override
    public void onCreate() {
        // Other processes of the app skip both super.onCreate and the proxy call.
        if (isValidProcess(this)) {
            super.onCreate();
            if (mApplicationProxy != null) {
                try {
                    mMethodOnCreate.invoke(mApplicationProxy, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Copies pile.dex out of assets into the files path and injects it before the class
        // lookups below, which go through the base context's class loader.
        FileUtil.CopyFileFromAssets(this, "pile.dex", FileUtil.getAvailableFilesPath(this));
        DexUtil.inject(FileUtil.getAvailableFilesPath(this) +"/pile.dex", this);

        // On Android N and later the current PathClassLoader is also passed to
        // AndroidNClassLoader.inject; a failure is logged and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                AndroidNClassLoader.inject((PathClassLoader) getClass().getClassLoader(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // VersionUtil is looked up by name through the loader instead of being referenced
            // directly. When it reports a new version, the files under
            // RuntimeAssets/UpdateAssets/DexPatch are deleted, and this happens before
            // DexUtil.install runs.
            Class<?> cls = Class.forName("me.garlenex.moba.util.VersionUtil", true, base.getClassLoader());
            Method methodIsNewVersion = cls.getDeclaredMethod("isNewVersion", Context.class);
            if ((boolean)methodIsNewVersion.invoke(null, base)) {
                String path = FileUtil.getAvailableFilesPath(base) + "/RuntimeAssets/UpdateAssets/DexPatch";
                FileUtil.delAllFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DexUtil.install(this);

        String strApplicationName = "";
        try {
            Class<?> cls = Class.forName("me.garlenex.moba.util.ApplicationProxyUtil", true, base.getClassLoader());
            Method methodGetApplicationProxyName = cls.getDeclaredMethod("getApplicationProxyName", new Class[]{Context.class});
            strApplicationName = (String) methodGetApplicationProxyName.invoke(null, base);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no proxy name the method returns here, leaving mApplicationProxy null so the other
        // callbacks skip forwarding.
        if (TextUtils.isEmpty(strApplicationName)) {
            return;
        }

        try {
            Class<?> cls = Class.forName(strApplicationName, true, base.getClassLoader());

            // The proxy is a singleton obtained through its static getInstance. Its
            // attachBaseContext is called at once with the base context, matching this class's own
            // lifecycle.
            Method methodGetInstance = cls.getDeclaredMethod("getInstance");
            mApplicationProxy = methodGetInstance.invoke(null);

            mMethodAttachBaseContext = cls.getDeclaredMethod("attachBaseContext", new Class[]{Context.class});
            mMethodOnCreate = cls.getDeclaredMethod("onCreate", new Class[]{Context.class});
            mMethodOnConfigurationChanged = cls.getDeclaredMethod("onConfigurationChanged", new Class[] {Configuration.class});

            mMethodAttachBaseContext.invoke(mApplicationProxy, base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mApplicationProxy != null) {
            try {
                mMethodOnConfigurationChanged.invoke(mApplicationProxy, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the running process name exactly equals the application's declared process
     * name.
     */
    public boolean isValidProcess(Context context){
        String curName = AppUtil.getCurProcessName(context);
        String name = getApplicationInfo().processName;
        return curName.equals(name);
    }

}
