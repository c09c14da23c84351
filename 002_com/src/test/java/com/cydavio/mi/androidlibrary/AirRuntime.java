// Plays the AIR runtime's part for the MI extension: loads MIExtension, creates its context in the app's
// activity, calls each function named in the arguments (words after a name are its arguments), prints what
// comes back; the context stand-in prints each status event. Functions: init | login | pay <json>.
// Example: -Dargs='init login pay {"game_serverid":"12","game_userid":"3456"}'
package com.cydavio.mi.androidlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirRuntime {
    public static void main(String[] args) throws Exception {
        FREExtension extension = new MIExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, FREFunction> functions = context.getFunctions();
        for (int i = 0; i < args.length; i++) {
            List<FREObject> in = new ArrayList<>();
            while (i + 1 < args.length && !functions.containsKey(args[i + 1])) {
                in.add(FREObject.newObject(args[++i]));
            }
            String name = args[i - in.size()];
            FREObject back = functions.get(name).call(context, in.toArray(new FREObject[0]));
            settle();
            System.out.println(name + " returned " + back);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on screen: " + shadowOf(dialog).getTitle());
        }
    }

    /** Serves the main thread until no event has come for half a second (callbacks come from other threads). */
    static void settle() throws InterruptedException {
        int seen = -1;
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
