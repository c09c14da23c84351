/*
 * Static entry points around the patch directory. setContext must run first, since clean and apply
 * both use the stored context.
 */
package me.garlenex.moba.business;

import android.content.Context;

import me.garlenex.moba.util.DexUtil;
import me.garlenex.moba.util.FileUtil;

/**
 * Code patches delivered by the resource update: dex files in RuntimeAssets/UpdateAssets/DexPatch.
 */
public class Hotfix {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Drops the patches of an older version.
     */
    public static void clean() {
        // Deletes what lies under the DexPatch folder of the files path that FileUtil picks.
        FileUtil.delAllFile(FileUtil.getAvailableFilesPath(sContext) + "/RuntimeAssets/UpdateAssets/DexPatch");
    }

    /**
     * Loads the patches present; each is loaded once per process.
     */
    public static void apply() {
        DexUtil.install(sContext);
    }
}
