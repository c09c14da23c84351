/*
 * Shows toasts from any thread, reusing one Toast held by a lazily created singleton. Each show
 * call posts a Runnable to a Handler bound to the main looper. On first use the Runnable creates
 * the Toast from the Application held by ActivityTracker. After that it changes the text and
 * duration of that Toast and shows it again, so successive messages go through one Toast object.
 */
package com.xiaomi.librasdk.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import me.zyn.piling.Pile;

public class ToastUtils {
    /**
     * Read and assigned only inside the posted Runnables, which all run on the main thread.
     */
    private Toast toast;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ToastUtils instance = null;

    protected Handler handler;

    public ToastUtils() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        toast = null;
        // The main looper makes every posted Runnable run on the UI thread, whichever thread
        // called show.
        handler = new Handler(Looper.getMainLooper());
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public static void show(@StringRes final int resId) {
        // Defaults to Toast.LENGTH_SHORT.
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes final int resId, final int duration) {
        getInstance().handler.post(new Runnable() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            @Override
            public void run() {
                Toast tmpToast = getInstance().toast;
                if (tmpToast == null) {
                    // The Toast is built from the application context rather than an activity.
                    getInstance().toast = Toast.makeText(ActivityTracker.getApplication(), resId, duration);
                    getInstance().toast.show();
                } else {
                    tmpToast.setText(resId);
                    tmpToast.setDuration(duration);
                    tmpToast.show();
                }
            }
        });
    }

    public static void show(final String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(final String msg, final int duration) {
        // A null or empty message is dropped before anything is posted; the resource-id overloads
        // have no such check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        getInstance().handler.post(new Runnable() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            @Override
            public void run() {
                Toast tmpToast = getInstance().toast;
                if (tmpToast == null) {
                    // The first string message creates the shared Toast; a later resource-id call
                    // then reuses it.
                    getInstance().toast = Toast.makeText(ActivityTracker.getApplication(), msg, duration);
                    getInstance().toast.show();
                } else {
                    tmpToast.setText(msg);
                    tmpToast.setDuration(duration);
                    tmpToast.show();
                }
            }
        });
    }
}
