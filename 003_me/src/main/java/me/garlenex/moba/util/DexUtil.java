/*
 * Loads classes from extra dex files by splicing their dex elements into the app loader's element
 * list through reflection. inject handles one file, and install walks the update's DexPatch
 * directory and calls inject for each archive in it. The record of injected paths lives only in
 * this process, so each launch has to inject again, before the patched classes are first loaded.
 */
package me.garlenex.moba.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Adds dex files to the app's class loader: pile.dex at the start and the update's DexPatch
 * files. Each file is put in front of the loader's own dex elements, once.
 */
public class DexUtil {
    private static final String TAG = "DexUtil";
    /**
     * Absolute paths already spliced in; a second call for the same path returns false.
     */
    private static final Set<String> sInjected = new HashSet<>();

    public static boolean inject(String dexPath, Context context) {
        File dexFile = new File(dexPath);
        // A missing file also returns false, as does any failure in the reflection below.
        if (!dexFile.exists() || sInjected.contains(dexFile.getAbsolutePath())) {
            return false;
        }
        ClassLoader loader = context.getClassLoader();
        if (!(loader instanceof BaseDexClassLoader)) {
            Log.w(TAG, "not a dex class loader: " + loader);
            return false;
        }
        try {
            File optDir = context.getDir("dex_opt", Context.MODE_PRIVATE);
            // This loader is built only so that the platform turns the file into dex elements,
            // optimized into the private "dex_opt" directory; its elements are then taken over.
            DexClassLoader dexLoader = new DexClassLoader(dexFile.getAbsolutePath(), optDir.getAbsolutePath(), null, loader);
            Object appPathList = getField(loader, BaseDexClassLoader.class, "pathList");
            Object dexPathList = getField(dexLoader, BaseDexClassLoader.class, "pathList");
            Field elementsField = appPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object appElements = elementsField.get(appPathList);
            Object dexElements = elementsField.get(dexPathList);
            int appLength = Array.getLength(appElements);
            int dexLength = Array.getLength(dexElements);
            // The merged array puts the new file's elements first, so its classes win over
            // same-named classes in the APK. With two app elements and one patch element, the list
            // becomes patch, app 0, app 1.
            Object merged = Array.newInstance(appElements.getClass().getComponentType(), appLength + dexLength);
            System.arraycopy(dexElements, 0, merged, 0, dexLength);
            System.arraycopy(appElements, 0, merged, dexLength, appLength);
            elementsField.set(appPathList, merged);
            // The path is recorded only after the swap has succeeded.
            sInjected.add(dexFile.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Injects every .dex/.jar/.apk file of the update's DexPatch directory.
     */
    public static void install(Context context) {
        File[] patches = new File(FileUtil.getAvailableFilesPath(context) + "/RuntimeAssets/UpdateAssets/DexPatch").listFiles();
        if (patches == null) {
            return;
        }
        for (File patch : patches) {
            String name = patch.getName();
            // Each injected file is prepended, so the file injected last is searched first;
            // listFiles returns files in no fixed order.
            if (name.endsWith(".dex") || name.endsWith(".jar") || name.endsWith(".apk")) {
                inject(patch.getAbsolutePath(), context);
            }
        }
    }

    private static Object getField(Object obj, Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }
}
