// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): no engine runs; every
// message the project sends to the game's scripts is printed. No anonymous classes here, so the
// project's own UnityPlayer$N classes keep their names.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /** What the game's C# receives: GameObject, method and string argument. */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }

    /** Unity's UI-thread task, run by the player. */
    abstract class d implements Runnable {
        d(byte b) {
        }

        public abstract void a();

        @Override
        public final void run() {
            a();
        }
    }

    final void a(Runnable runnable) {
        if (currentActivity != null) {
            currentActivity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    static void access$23700(UnityPlayer player) {
        player.nativeSoftInputClosed();
    }

    final void nativeSetInputString(String text) {
        System.out.println("UnityPlayer.nativeSetInputString(" + text + ")");
    }

    final void nativeSoftInputClosed() {
        System.out.println("UnityPlayer.nativeSoftInputClosed()");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
