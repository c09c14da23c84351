// Plays the AIR runtime's part for the two extensions of this app: loads MiGameSDKExtension ("mi") or
// SmallFishExtension ("smallfish"), creates its context in the app's activity, calls each function named in
// the arguments (words after a name are its arguments), prints what comes back; the context stand-in prints
// each status event. mi: initSDK <appId> <appKey> | login | payMoney <17 values, [2] amount, [9] order id>.
// smallfish: update_function <zip url> | downAndOpenApk_function <apk url> | copy_function <asset> |
// del_function <path> | data_function set <key> <value> / get <key> | net_function | meta_function <key> |
// log_function <text> | alert_function | exit_function.
// Download URLs go to the stand-in server: java -cp stubs/target/classes server.FileServer 8765 004_com/src/test/resources/www
// Example: -Dargs="smallfish update_function http://update.example:8765/patch.zip data_function set lv 3"
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mi.gamesdk.ane.MiGameSDKExtension;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Any first word other than "mi" selects SmallFishExtension, and every later word is either a
 * function name or an argument of the nearest name before it. Each call, together with the
 * asynchronous work it starts, settles before the next call begins.
 */
public class AirRuntime {
    public static void main(String[] args) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card in
        FREExtension extension = args[0].equals("mi") ? new MiGameSDKExtension() : new SmallFishExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(activity);
        Map<String, FREFunction> functions = context.getFunctions();
        for (int i = 1; i < args.length; i++) {
            List<FREObject> in = new ArrayList<>();
            // Gathers words until the next word that is itself a function name. For "data_function
            // set lv 3 net_function" this gives in = [set, lv, 3] and leaves i on "3". An argument
            // spelled like a function name would start a new call instead.
            while (i + 1 < args.length && !functions.containsKey(args[i + 1])) {
                in.add(FREObject.newObject(args[++i]));
            }
            // Steps back over the gathered arguments to reach the name: i = 4 minus 3 arguments
            // gives args[1], "data_function".
            String name = args[i - in.size()];
            FREObject back = functions.get(name).call(context, in.toArray(new FREObject[0]));
            settle();
            System.out.println(name + " returned " + back);
        }
        // peek leaves the started intent queued, so the check does not consume what
        // getNextStartedActivity then prints.
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            System.out.println("phone opens: " + shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Serves the main thread until no event has come for half a second (downloads run on other threads). */
    static void settle() throws InterruptedException {
        // -1 is never a list size, so the first pass always counts as news and opens a fresh quiet
        // window.
        int seen = -1;
        // quiet grows by 20 ms per pass and drops back to 0 whenever the event count changes. The
        // loop ends only after 25 passes in a row without a new event.
        for (long quiet = 0; quiet < 500; quiet += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FREContext.events.size() != seen) {
                seen = FREContext.events.size();
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }
}
