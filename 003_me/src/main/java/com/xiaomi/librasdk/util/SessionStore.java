/*
 * Stores one session identifier under KEY_SESSION_ID in a private SharedPreferences file named by
 * PREFS_NAME. The static save and get methods reach the preferences through a lazily created
 * singleton. They use its cached prefs and editor fields when these are set, and otherwise fetch
 * the preferences from the Application held by ActivityTracker, so ActivityTracker.init must run
 * first.
 */
package com.xiaomi.librasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import me.zyn.piling.Pile;

public class SessionStore {

    private static SessionStore instance = null;

    public static final String KEY_SESSION_ID = "SessionId";

    public static final String PREFS_NAME = "SessionConfig";
    private SharedPreferences prefs;
    private Editor editor;

    public SessionStore() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        prefs = null;
        editor = null;
    }

    /**
     * Double-checked locking creates at most one instance under the class lock.
     */
    public static SessionStore getInstance() {
        if (null == instance) {
            synchronized (SessionStore.class) {
                if (null == instance) {
                    instance = new SessionStore();
                }
            }
        }
        return instance;
    }

    public static void saveSessionId(String sessionId) {
        Editor editor = getEditor();
        editor.putString(KEY_SESSION_ID, sessionId);
        // commit writes synchronously before returning, so a following getSessionId sees the new
        // value.
        editor.commit();
    }

    public static String getSessionId() {
        SharedPreferences prefs = getPrefs();
        // An empty string comes back when no session id has been saved yet.
        return prefs.getString(KEY_SESSION_ID, "");
    }

    private static SharedPreferences getPrefs() {
        SharedPreferences pref = getInstance().prefs;
        return pref == null
                ? ActivityTracker.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                : pref;
    }

    private static Editor getEditor() {
        Editor editor = getInstance().editor;
        return editor == null
                ? getPrefs().edit()
                : editor;
    }

}
