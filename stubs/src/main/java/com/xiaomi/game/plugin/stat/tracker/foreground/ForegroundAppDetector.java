// Stand-in for the Xiaomi plugin-stat foreground detector: the package of the app that last resumed an activity.
package com.xiaomi.game.plugin.stat.tracker.foreground;

public class ForegroundAppDetector {
    private static final ForegroundAppDetector instance = new ForegroundAppDetector();
    private volatile String topPackageName;

    public static ForegroundAppDetector getInstance() {
        return instance;
    }

    /**
     * Returns what setTopPackageName last stored, or null before any call, because nothing here
     * detects the foreground app.
     */
    public String getTopPackageName() {
        return topPackageName;
    }

    public void setTopPackageName(String packageName) {
        topPackageName = packageName;
    }
}
