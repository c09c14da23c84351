// Stand-in for the Adobe AIR runtime's extension context (com.adobe.fre.FREContext): the runtime hands it
// the app's activity; status events sent to ActionScript are printed and kept in order in `events`.
package com.adobe.fre;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
    /** Every status event dispatched by any context, as "code level". */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** The runtime's side: the activity the AIR app runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("AIR status event: code=" + code + " level=" + level);
        events.add(code + " " + level);
    }
}
