/*
 * Tracks the host application's activities through lifecycle callbacks registered by init, and
 * hands the registered Application to the other utilities in this package. Each created activity
 * stays in a list until it is destroyed. The latest activity to be created, started or resumed is
 * held weakly. A count of started activities drives foreground and background calls to one
 * optional listener. init must run before getApplication, which throws until then.
 */
package com.xiaomi.librasdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import me.zyn.piling.Pile;

public final class ActivityTracker {
    /**
     * Set only by init and null before it, so every caller of getApplication depends on init
     * having run.
     */
    @SuppressLint("StaticFieldLeak") private static Application application;

    /**
     * Weak so that holding the latest activity does not keep a finished one alive; replaced only
     * through updateCurrentActivity.
     */
    static WeakReference<Activity> currentActivity;

    /**
     * Holds strong references; an activity is added on create and removed on destroy.
     */
    static List<Activity> activities = new LinkedList<>();

    private ActivityTracker() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Application getApplication() {
        if (application == null) {
            throw new NullPointerException("u should init first");
        }
        return application;
    }

    public static void init(@NonNull Application app) {
        application = app;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private static ForegroundListener foregroundListener;

    /**
     * Only one listener is kept, so a later call replaces the earlier one and passing null turns
     * notifications off.
     */
    public static void setForegroundListener(ForegroundListener l) {
        foregroundListener = l;
    }

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            updateCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateCurrentActivity(activity);
            // Android starts a newly opened activity before it stops the previous one, so
            // switching from A to B moves the count 1 to 2 to 1 and fires neither callback.
            startedActivityCount = startedActivityCount + 1;
            if (startedActivityCount == 1 && foregroundListener != null) {
                foregroundListener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount = startedActivityCount - 1;
            // Reaching zero means the last started activity has stopped, for example when the user
            // leaves the app.
            if (startedActivityCount == 0 && foregroundListener != null) {
                foregroundListener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    private static void updateCurrentActivity(Activity activity) {
        // The reference is replaced if none is held, if it was cleared (equals(null) is false), or
        // if it holds a different activity.
        if (currentActivity == null || !activity.equals(currentActivity.get())) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Starts at zero and changes only in the started and stopped callbacks.
     */
    private static int startedActivityCount = 0;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
