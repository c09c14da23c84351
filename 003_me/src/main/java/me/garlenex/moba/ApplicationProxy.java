/*
 * Forwards Application lifecycle calls to an optional listener whose class name is read from
 * manifest meta-data under PROXY_APPLICATION. attachBaseContext has to run first because it
 * creates the listener. onCreate initialises both SDK singletons before notifying the listener.
 * When no listener could be built, each call does only its own work.
 */
package me.garlenex.moba;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKFactory;
import me.garlenex.sdktool.listener.IApplicationListener;
import me.garlenex.sdktool.utils.ManifestUtil;

class ApplicationProxy implements IApplicationProxy {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static IApplicationProxy applicationProxy;

    private IApplicationListener mApplicationListener;

    private String ProxyApplicationKey = "PROXY_APPLICATION";

    public static IApplicationProxy getInstance() {
        if (applicationProxy == null)
            applicationProxy = new ApplicationProxy();
        return applicationProxy;
    }

    public void attachBaseContext(Context base) {
        // Calls made before this line see a null listener and skip the callback.
        mApplicationListener = initApplicationListener(base);
        if (mApplicationListener != null)
            mApplicationListener.onProxyAttachBaseContext(base);
    }

    public void onCreate(Context application) {
        SDKFactory.getInstance().init(application);

        //程序入口处初始化SDK
        SDK.getInstance().init((Application) application);

        if (mApplicationListener != null)
            mApplicationListener.onProxyCreate();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mApplicationListener != null)
            mApplicationListener.onProxyConfigurationChanged(newConfig);
    }

    private IApplicationListener initApplicationListener(Context context) {
        String proxyApplication = ManifestUtil.getMetaData(context, ProxyApplicationKey);
        IApplicationListener applicationListener = null;
        // Null or empty meta-data leaves the listener null.
        if (proxyApplication != null && !proxyApplication.isEmpty()) {
            try {
                Class<?> clazz = Class.forName(proxyApplication);
                // Needs an accessible no-argument constructor. Any failure, including a class that
                // is not an IApplicationListener, is printed and yields null.
                applicationListener = (IApplicationListener) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationListener;
    }
}
