// Stand-in for the Unity engine's player view. No engine runs: messages meant for Unity scripts
// and for the engine's input handling are printed. It holds no anonymous classes, so its class
// files never clash with the given UnityPlayer$9 and UnityPlayer$11.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    /** Runs a task for the engine (here on the main thread). */
    void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void access$23700(UnityPlayer player) {
        player.nativeSoftInputCanceled();
    }

    void nativeSetInputString(String text) {
        System.out.println("UnityPlayer input string <- " + text);
    }

    void nativeSoftInputClosed() {
        System.out.println("UnityPlayer soft input closed");
    }

    private void nativeSoftInputCanceled() {
        System.out.println("UnityPlayer soft input finished");
    }

    void pause() {
        System.out.println("UnityPlayer pause");
    }

    void resume() {
        System.out.println("UnityPlayer resume");
    }

    void quit() {
        System.out.println("UnityPlayer quit");
    }

    /** A task for the engine thread; see UnityPlayer$9 and UnityPlayer$11. */
    abstract class d implements Runnable {
        d(byte unused) {
        }

        @Override
        public final void run() {
            a();
        }

        public abstract void a();
    }
}
