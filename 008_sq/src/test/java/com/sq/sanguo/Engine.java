// Example: plays the GL game's native side for 008 (and the phone's GL thread, which Robolectric does not run).
// The phone (host.Start, with a mounted SD card) starts the launcher, which extracts the resources and opens the game;
// then the game calls PlatformCenter for the job named in the arguments, and each page it opens is started as the
// phone would. The native stand-in (libgame) prints what it is handed; buttons are pressed as a player would.
// Jobs: frames | faq | notice <url> | update [url] | pay [item 0-4] | webpay | exit
package com.sq.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.sq.jni.PlatformCenter;
import com.sq.sanguo.mi.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.TradeServer;

public class Engine {
    /**
     * Runs one job, "frames" when no argument is given, against a game reached through
     * ExtractActivity. It then draws up to three frames and prints whether the game is finishing.
     */
    public static void main(String[] args) throws Exception {
        String job = args.length > 0 ? args[0] : "frames";
        // ExtractActivity's work ends by requesting SanguoActivity, which next() picks up and
        // builds.
        Robolectric.buildActivity(ExtractActivity.class).setup();
        SanguoActivity game = (SanguoActivity) next();
        // Surface creation and size reach the renderer before any frame is drawn, in the order a
        // GL thread would call them.
        game.mRender.onSurfaceCreated(null, null);
        game.mRender.onSurfaceChanged(null, 480, 800);
        switch (job) {
        case "frames":
            // One finger, pointer id 0, goes down at (100,200), moves to (120,210) and lifts
            // there; the times 0, 10 and 20 only keep the events in order.
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
            game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 210, 0));
            game.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 210, 0));
            break;
        case "faq": PlatformCenter.turnToFAQActivity("faq".getBytes("UTF-8")); web(next(), R.id.base_webview); break;
        case "notice": PlatformCenter.turnToWebActivity(args[1].getBytes("UTF-8")); web(next(), R.id.base_webview); break;
        case "update":
            // With no second argument, null is passed rather than an empty array.
            PlatformCenter.turnToUpdataActivity(args.length > 1 ? args[1].getBytes("UTF-8") : null);
            run(); // the upgrade tip shows only for an .apk URL with a folder; any other URL opens the page
            // A showing dialog means the upgrade tip was chosen. OK then starts a VIEW intent,
            // which next() prints and returns null for, because the intent names no class.
            if (ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()) {
                press(DialogInterface.BUTTON_POSITIVE);
                next();
            } else web(next(), R.id.base_webview);
            break;
        case "pay": {
            // Port 80 must be free to bind. The server is stopped once the toast is read, so a
            // later run can bind it again.
            HttpServer server = TradeServer.start(80);
            PlatformCenter.turnToPayActivity(new byte[0]);
            Activity pay = next();
            ListView list = pay.findViewById(R.id.sms_payItem_list);
            // The argument picks a row as the list laid it out; the default is row 0.
            list.getChildAt(args.length > 1 ? Integer.parseInt(args[1]) : 0).findViewById(R.id.sms_charge).performClick();
            // Polls up to 100 times, 20 ms each plus looper work (about two seconds), for the
            // first toast the charge produces.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) run();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            server.stop(0);
            break;
        }
        case "webpay": game.startActivity(new Intent(game, PAYActivity.class)); web(next(), R.id.PAY_webview); break;
        case "exit":
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            press(DialogInterface.BUTTON_POSITIVE);
            break;
        default: System.out.println("unknown job " + job);
        }
        // Stops early once the game is finishing, for example after the exit was confirmed.
        for (int i = 0; i < 3 && !game.isFinishing(); i++) game.mRender.onDrawFrame(null);
        System.out.println("game finishing=" + game.isFinishing());
    }

    // starts the page the app asked for, once its background work has asked for one
    static Activity next() throws Exception {
        // Up to 200 rounds of idling and a 20 ms sleep, about four seconds, for background work to
        // request an activity; returns null if none arrives.
        for (int i = 0; i < 200; i++) {
            run();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                System.out.println("start " + intent + " " + intent.getDataString());
                // An implicit intent, such as VIEW for a URL, names no class, so it is printed but
                // not built.
                if (intent.getComponent() == null) return null;
                // The activity is built with the intent the app started, so it reads the extras
                // the app put in, and it is taken through create, start and resume.
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
        return null;
    }

    static void press(int button) throws InterruptedException {
        // Idling first makes a dialog posted through runOnUiThread actually show; idling after the
        // click runs what the click posted.
        run();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + shadowOf(d).getMessage() + " [" + d.getButton(button).getText() + "]");
        d.getButton(button).performClick();
        run();
    }

    static void web(Activity page, int id) {
        System.out.println("page shows " + shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl());
    }

    static void run() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        // The sleep lets worker threads post their next work before the following idle.
        Thread.sleep(20);
    }
}
