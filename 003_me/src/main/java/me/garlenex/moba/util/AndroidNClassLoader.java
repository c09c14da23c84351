/*
 * A class loader over the app's own APK that works alongside the original loader. Lookups go first
 * to the boot loader, then to this loader's dex path, and only then to the original loader. inject
 * builds it from the application's sourceDir and writes it into the LoadedApk's mClassLoader by
 * reflection, so class loaders requested after that come from it.
 */
package me.garlenex.moba.util;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

import dalvik.system.PathClassLoader;

/**
 * On API 24+ the app's classes are loaded through this loader, which reads the same APK as the
 * original one, so classes loaded after a dex injection are not bound to stale compiled code.
 */
public class AndroidNClassLoader extends PathClassLoader {
    private final PathClassLoader originClassLoader;

    private AndroidNClassLoader(String dexPath, PathClassLoader parent) {
        // The parent is the original loader's parent, so normal delegation skips the original
        // loader, which is asked only after this loader fails.
        super(dexPath, parent.getParent());
        originClassLoader = parent;
    }

    @Override
    public String findLibrary(String name) {
        String path = super.findLibrary(name);
        // Native libraries not found on this loader's path fall back to the original loader.
        return path != null ? path : originClassLoader.findLibrary(name);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException e) {
            return originClassLoader.loadClass(name);
        }
    }

    /**
     * Puts a new loader into the application's LoadedApk and returns it.
     */
    public static AndroidNClassLoader inject(PathClassLoader original, Application application) throws Exception {
        AndroidNClassLoader loader = new AndroidNClassLoader(application.getApplicationInfo().sourceDir, original);
        Context base = application.getBaseContext();
        Field packageInfoField = base.getClass().getDeclaredField("mPackageInfo");
        packageInfoField.setAccessible(true);
        Object loadedApk = packageInfoField.get(base);
        Field classLoaderField = loadedApk.getClass().getDeclaredField("mClassLoader");
        classLoaderField.setAccessible(true);
        // Classes that are already loaded keep their old loader; only later lookups go through the
        // new one.
        classLoaderField.set(loadedApk, loader);
        // The thread's context loader is switched too, so code that loads through it also uses the
        // new loader.
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }
}
