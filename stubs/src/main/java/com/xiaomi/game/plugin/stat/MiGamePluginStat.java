// Stand-in for the Xiaomi game plugin statistics switch that the game center SDK reads at init.
package com.xiaomi.game.plugin.stat;

public class MiGamePluginStat {
    private static boolean checkInitEnv = true;

    public static void setCheckInitEnv(boolean check) {
        checkInitEnv = check;
    }

    public static boolean isCheckInitEnv() {
        return checkInitEnv;
    }
}
