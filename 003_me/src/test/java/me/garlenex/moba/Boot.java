/*
 * Gives each Robolectric test a fresh start of the game's Application. reset clears the static
 * instance fields of the SDK singletons and proxies, restores other statics, stages an optional
 * sdk_config.xml and redirects System.out into a buffer; reboot then reruns the Application's
 * onCreate on top of that. sent reads the buffer back as UnitySendMessage lines. The SPLASH rule
 * waits out the splash timers after each test, and UserPlugin is a user plugin that sdk_config.xml
 * can name.
 */
package me.garlenex.moba;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IUserListener;
import me.garlenex.sdktool.sdk.IUserSDK;
import me.garlenex.sdktool.utils.FileUtil;
import me.garlenex.sdktool.utils.LogUtils;

/** Test support: a fresh start of the Application chain, and what the project sent to Unity. */
public final class Boot {
    private static final String[] SINGLETONS = {"me.garlenex.sdktool.SDK", "me.garlenex.sdktool.SDKFactory",
            "me.garlenex.sdktool.SDKPlugin", "me.garlenex.moba.UnityPlugin", "me.garlenex.moba.business.UpdateBusiness",
            "me.garlenex.moba.util.LocationUtil", "me.garlenex.sdktool.utils.PermissionUtil",
            "me.garlenex.sdktool.utils.WindowUtil", "me.garlenex.sdktool.utils.AudioUtil"};
    /**
     * These are short names: reset expands each to me.garlenex.sdktool.sdkProxy.<name>SDK, so
     * "Pay" becomes me.garlenex.sdktool.sdkProxy.PaySDK.
     */
    private static final String[] PROXIES = {"Acceleration", "Analytics", "Channel", "Community", "CrashLog",
            "FileExplore", "Gamepad", "Http", "KscMonitor", "LivePush", "Locate", "Log", "MediaPlay", "MediaRecord",
            "Pay", "Photograph", "PlayerService", "Push", "Share", "Shop", "Talk", "User", "Voip", "WebBrowser"};
    /**
     * The real standard output, captured when the class loads, before any reset replaces
     * System.out.
     */
    private static final PrintStream CONSOLE = System.out;
    /**
     * Set only by reset and read by sent, so reset must run before sent.
     */
    private static ByteArrayOutputStream out;

    /** Statics outlive a test in Robolectric's sandbox: clear them, put sdkConfig (if any) in the update directory. */
    public static void reset(String sdkConfig) throws Exception {
        List<String> names = new ArrayList<>();
        for (String s : SINGLETONS) names.add(s);
        for (String p : PROXIES) names.add("me.garlenex.sdktool.sdkProxy." + p + "SDK");
        for (String n : names) {
            // Each listed class must declare a static field named instance; otherwise
            // getDeclaredField throws and the reset stops partway through.
            Field f = Class.forName(n).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        LogUtils.listener = null;
        UnityPlugin.ReceiveRunAppUri = "";
        Application app = RuntimeEnvironment.getApplication();
        // the phone's battery, as host.Start gives it
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        if (sdkConfig != null) {
            File dir = new File(FileUtil.getAvailableFilesPath(app) + "/RuntimeAssets/UpdateAssets");
            dir.mkdirs();
            try (FileWriter w = new FileWriter(new File(dir, "sdk_config.xml"))) {
                // sdkConfig becomes the content of the plugins element, next to a fixed Channel
                // param of 7. With null, no file is written.
                w.write("<sdk><params><param name=\"Channel\" value=\"7\"/></params><plugins>" + sdkConfig + "</plugins></sdk>");
            }
        }
        // A fresh buffer on each reset, so sent sees only output since the latest reset.
        // println(String) also echoes each line to the real console.
        out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String x) {
                super.println(x);
                CONSOLE.println(x);
            }
        });
    }

    /**
     * Each GameActivity test's rule: the splash's timers (SplashUtil's java.util.Timer, on real time) fire before the
     * test ends, so their posts land on this test's main looper, which Robolectric clears, and not in a later test.
     */
    public static final TestRule SPLASH = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            // The wait sits in finally, so it happens even when the test fails.
            try {
                base.evaluate();
            } finally {
                while (splashTimerPending()) Thread.sleep(10);
            }
        }
    };

    /** Whether a Timer thread holds a splash task, or is running a one-shot task it has taken off its queue. */
    private static boolean splashTimerPending() throws Exception {
        // Scans every live thread for a JDK Timer thread and reads its task queue by reflection.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().equals("java.util.TimerThread")) continue;
            Object queue = field(t.getClass(), "queue").get(t);
            TimerTask[] tasks = (TimerTask[]) field(queue.getClass(), "queue").get(queue);
            int size = field(queue.getClass(), "size").getInt(queue);
            // An empty queue on a thread that is not WAITING means it is still running a task it
            // has already taken off the queue, so that counts as pending.
            if (size == 0 && t.getState() != Thread.State.WAITING) return true;
            // Reads the tasks from slot 1 up to size, bounded by the array's length. Any task
            // whose class name starts with SplashUtil's counts, its nested classes included.
            for (int i = 1; i <= size && i < tasks.length; i++) {
                if (tasks[i] != null && tasks[i].getClass().getName().startsWith("me.garlenex.moba.util.SplashUtil")) return true;
            }
        }
        return false;
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** reset, then the Application's onCreate again: proxy, SDKFactory.init, SDK.init. */
    public static void reboot(String sdkConfig) throws Exception {
        // reset runs first so that onCreate builds new singletons instead of reusing the previous
        // test's.
        reset(sdkConfig);
        ((ZQMobaApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Messages sent to Unity since reset, as "Object.method(arg)". */
    public static List<String> sent() {
        List<String> list = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            // "UnitySendMessage " is 17 characters, so "UnitySendMessage
            // Device.PermissionUpdated()" becomes "Device.PermissionUpdated()".
            if (line.startsWith("UnitySendMessage ")) list.add(line.substring(17).trim());
        }
        return list;
    }

    /** A user plugin as sdk_config.xml names it: logs in with the account its keys give. */
    public static class UserPlugin implements IUserSDK {
        private final SDKConfig config;
        private IUserListener listener;
        private String uid = "";
        Activity activity;

        public UserPlugin(android.content.Context context, SDKConfig config) {
            this.config = config;
        }

        public String getUid() { return uid; }
        public String getSid() { return ""; }
        public void saveUid(String uid) { this.uid = uid; }
        public void saveSid(String sid) { }
        public void setListener(IUserListener listener) { this.listener = listener; }
        /**
         * login reads the account key from the SDKConfig and reports success with that uid.
         * setListener must be called first, or listener is null.
         */
        public void login() { uid = config.getString("account"); listener.onLoginResult(0, 0, uid); }
        public void logout() { uid = ""; listener.onLogoutResult(0, 0, "bye"); }
        public JSONObject getChannelLoginParams() { return null; }
        public void setActivity(Activity activity) { this.activity = activity; }
        /**
         * Logged in means a non-empty uid, so both logout and saveUid("") count as logged out.
         */
        public boolean isLogin() { return !uid.isEmpty(); }
    }
}
