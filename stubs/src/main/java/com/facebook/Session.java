// Stand-in for the Facebook SDK 3 login session. No Facebook service is reachable: a session is
// made, saved into and restored from a Bundle, and claims the activity results sent to the SDK's
// login request code.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;

public class Session implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "Session";
    private static final String SAVE_KEY = "com.facebook.Session";
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static Session activeSession;
    private final String packageName;

    public interface StatusCallback {
    }

    public Session(Context context) {
        packageName = context.getPackageName();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && bundle != null && !bundle.containsKey(SAVE_KEY)) {
            bundle.putSerializable(SAVE_KEY, session);
        }
    }

    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback, Bundle bundle) {
        return bundle == null ? null : (Session) bundle.getSerializable(SAVE_KEY);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Claims the code even with no login pending and changes no state, unlike the SDK, which
        // claims only its pending request's code and updates the session.
        boolean mine = requestCode == DEFAULT_AUTHORIZE_ACTIVITY_CODE;
        Log.i(TAG, "onActivityResult " + requestCode + " for " + packageName + (mine ? ": login result" : ": not a login result"));
        return mine;
    }
}
