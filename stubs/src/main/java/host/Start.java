// Stand-in for the phone's launcher: runs -Dstart=<class> inside Robolectric with the part's manifest and resources.
// An Activity is launched (created, started, resumed, then 5 seconds of main looper); any other class's main(String[]) gets -Dargs.
// A server stand-in named by -Dserver= (its static start()) is up before Robolectric creates the application.
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) throws Exception {
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            Class.forName(server).getMethod("start").invoke(null);
        }
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Class<?> c = Class.forName(System.getProperty("start"));
        // the phone's battery: every device keeps a sticky ACTION_BATTERY_CHANGED
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // the phone's memory: 4 GB, 1.5 GB of it free
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L << 20;
        memory.availMem = 1536L << 20;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // the phone's SD card: mounted, and the data partition has room (400 MB)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        if (Activity.class.isAssignableFrom(c)) {
            Robolectric.buildActivity((Class<? extends Activity>) c).setup();
            // the phone stays on for 5 seconds: background work ends, timers fire
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
        } else {
            String a = System.getProperty("args", "").trim();
            c.getMethod("main", String[].class).invoke(null, (Object) (a.isEmpty() ? new String[0] : a.split("\\s+")));
        }
        ShadowLooper.idleMainLooper();
    }
}
