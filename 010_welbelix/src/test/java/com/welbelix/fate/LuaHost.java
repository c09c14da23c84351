// Plays the Lua scripts' part (the game calls these statics from its GL thread): launches
// MainActivity, then runs each job named in the arguments from a separate thread and prints what
// comes back. Jobs: file <path> | net | login | info <serverId> <name> <diamonds> | pay <type> |
// url <url> | exit | channel. Example: -Dargs="login info 3 hero 120 pay 1"
package com.welbelix.fate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welbelix.jni.JniTransfer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LuaHost {
    /**
     * Launches MainActivity once, then walks the arguments left to right. Each job skips past the
     * extra arguments it consumes by advancing i.
     */
    public static void main(String[] args) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int fn = 0;
        for (int i = 0; i < args.length; i++) {
            final String[] a = args;
            // Final copies so the lambdas can read them. id counts every job word from 1, so
            // "login net" gives login id 1 and net id 2.
            final int at = i, id = ++fn;
            switch (args[i]) {
            case "file": lua(() -> MainActivity.getFileData(a[at + 1], id)); i++; break;
            case "net": lua(() -> MainActivity.checkNet(id)); break;
            case "login": lua(() -> MainActivity.login(id)); break;
            case "info": lua(() -> JniTransfer.setInfo(Integer.parseInt(a[at + 1]), a[at + 2], Integer.parseInt(a[at + 3]))); i += 3; break;
            case "pay": lua(() -> JniTransfer.pay(Integer.parseInt(a[at + 1]))); i++; break;
            case "url": lua(() -> JniTransfer.openUrl(a[at + 1])); i++;
                // Read after the call returns, so the printout shows the intent openUrl requested,
                // or null.
                System.out.println("phone opens: " + shadowOf(activity).getNextStartedActivity()); break;
            case "exit":
                // Empty title and message with type 0 bring up the exit prompt. The dialog is then
                // read on this thread, OK is pressed, and one more idle runs what the click
                // posted.
                lua(() -> MainActivity.showAlertDialog("", "", 0));
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> player taps OK");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("phone opens: " + shadowOf(activity).getNextStartedActivity() + ", game finishing: " + activity.isFinishing());
                break;
            case "channel": System.out.println("channel: " + JniTransfer.getChannel()); break;
            default: System.out.println("unknown job " + args[i]);
            }
        }
    }

    /** Runs a call as Lua does, off the main thread, while the main thread keeps serving. */
    private static void lua(Runnable call) throws InterruptedException {
        // The call runs on its own thread, so anything it posts to the main thread and waits for
        // is served: the main looper is idled between 10 ms joins until the thread ends, with no
        // time limit.
        Thread gl = new Thread(call, "GLThread");
        gl.start();
        while (gl.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            gl.join(10);
        }
        // A last idle runs whatever the call posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
