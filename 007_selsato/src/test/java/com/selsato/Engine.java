// Example: plays the Cocos2d-x game's native and Lua side for 007. It starts the launcher, starts the login server
// stand-in, then calls the platform layer's statics as the game does for the job named in its arguments; the native
// stand-in (libgame) and the Lua bridge stand-in print what comes back. A dialog's button is pressed as a player would.
// Jobs: init | login | pay [json] | logout | exit | quit | lua [ok|cancel] | state | get <path on the login server>
package com.selsato;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selsato.wuxia.wuxia_android;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.TokenVerifyServer;

public class Engine {
    /**
     * The default order for the pay job: a JSON object of product, role and server fields, with
     * EXT as the order id.
     */
    static final String ORDER = "{\"Product_Id\":\"1\",\"Product_Name\":\"60元宝\",\"Product_Price\":\"6\",\"Product_Count\":\"1\","
            + "\"Role_Id\":\"1001\",\"Role_Name\":\"侠客\",\"Role_Grade\":\"10\",\"Server_Id\":\"1\",\"EXT\":\"order-1\"}";

    public static void main(String[] args) throws Exception {
        String job = args.length > 0 ? args[0] : "init";
        // The activity must be set up first, since the platform statics reach the game through it;
        // androidHelper.getContext() yields it at the end.
        Robolectric.buildActivity(wuxia_android.class).setup();
        // Port 0 lets the system pick a free port, which the URL then carries; mySDK verifies
        // logins against that URL.
        HttpServer server = TokenVerifyServer.start(0);
        String url = "http://uplay.selsato.example:" + server.getAddress().getPort();
        mySDK.setVerifyUrl(url);
        switch (job) {
        case "init": mySDK.onSDKInit(); break;
        // Login and pay both need a finished init, so run() lets its callbacks arrive before they
        // start.
        case "login": mySDK.onSDKInit(); run(); mySDK.onSDKLogin(); break;
        case "pay": mySDK.onSDKInit(); run(); mySDK.onSDKPay(args.length > 1 ? args[1] : ORDER); break;
        case "logout": System.out.println("LOGOUT supported: " + mySDK.onSDKIsSupportOption("LOGOUT")); mySDK.onSDKLogout(); break;
        case "exit": mySDK.onSDKExit(); press(DialogInterface.BUTTON_POSITIVE); break;
        case "quit": androidHelper.showExitDialog("提示", "网络断开，请重新进入游戏"); press(DialogInterface.BUTTON_POSITIVE); break;
        case "lua":
            // Lua function id 7 receives the choice; "lua cancel" presses the negative button,
            // anything else the positive one.
            androidHelper.ShowConfirmDlgLua("提示", "是否进入下一关？", 7);
            press(args.length > 1 && args[1].equals("cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            break;
        case "state":
            System.out.println("net=" + androidHelper.isNetOK() + " sdcard=" + androidHelper.isSDCardOK() + " path=" + androidHelper.getStoragePath());
            break;
        // The second argument is a path appended to the server URL, so the get job needs one.
        case "get": System.out.println(androidHelper.getURLResponse(url + args[1])); break;
        default: System.out.println("unknown job " + job);
        }
        run();
        // Printed last to show whether the job, exit or quit for example, finished the activity.
        System.out.println("finishing=" + ((wuxia_android) androidHelper.getContext()).isFinishing());
        server.stop(0);
    }

    /**
     * run() first lets the dialog be shown, then the button's label is printed before it is
     * clicked.
     */
    static void press(int button) throws InterruptedException {
        run();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + d.getButton(button).getText());
        d.getButton(button).performClick();
    }

    // lets the UI and GL threads' queued work and the login thread's answer come through
    static void run() throws InterruptedException {
        // Twenty rounds of idling with 50 ms sleeps give other threads about one second.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
