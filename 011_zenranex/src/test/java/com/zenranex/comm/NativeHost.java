// Plays the native game's part (it calls PlatformHandler's statics from its GL thread) and the
// player's: starts the game portal stand-in (port 80, files from -Dportal, default
// src/test/resources/portal), launches WelActivity, lets the resource update run (tapping yes), then
// launches the IamMT it starts and runs each job named in the arguments, printing what comes back
// ("native MT ..." lines are the game's side). Jobs: login | pay <productId> <price> [orderId] |
// alipay <orderId> <name> | realname | queryrealname | levelup | stats <level> | switch | web <url> |
// register <url> | regdone <url> | update <url> | hd | perm <permission> | contacts | sms <numbers> <text> |
// copy <text> | record | play <file> | push <seconds> <text> | remotepush | unpush | weibo <text> | device |
// shot <path> | toast <text> | loaded | back | tap <yes|no>.  Example: -Dargs="login pay d60 6 back tap yes"
package com.zenranex.comm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenranex.IamMT;
import com.zenranex.PlatformHandler;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import server.GamePortalServer;

public class NativeHost {
    private static Dialog shown;
    private static String toast;
    private static ShadowActivity.PermissionsRequest asked;
    private static final Set<Notification> posted = new HashSet<>();

    public static void main(String[] a) throws Exception {
        GamePortalServer.start(80, new File(System.getProperty("portal", "src/test/resources/portal")));
        GamePortalServer.startTls(new File(System.getProperty("portal", "src/test/resources/portal")));
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000; // the phone's GPU: OpenGL ES 2.0
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // on Wi-Fi
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE); // allowed at install
        WelActivity<?> wel = Robolectric.buildActivity(WelActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            settle();
            next = shadowOf(wel).getNextStartedActivity();
            if (next == null && dialog() != null) tap(true);
        }
        System.out.println("phone opens: " + next);
        IamMT game = Robolectric.buildActivity(IamMT.class, next).setup().get();
        settle();
        for (int i = 0; i < a.length; i++) {
            final int at = i;
            switch (a[i]) {
            case "login": gl(() -> PlatformHandler.loginPlatform(0)); break;
            case "pay": gl(() -> PlatformHandler.chargeDiamondsOn("{\"ProductName\":\"" + a[at + 1] + "\",\"ProductId\":\"" + a[at + 1]
                    + "\",\"ProductNum\":1,\"ProductPrice\":" + a[at + 2] + (at + 3 < a.length && a[at + 3].startsWith("o") ? ",\"OrderId\":\"" + a[at + 3] + "\"" : "") + "}"));
                i += at + 3 < a.length && a[at + 3].startsWith("o") ? 3 : 2; break;
            case "alipay": gl(() -> PlatformHandler.AliPayChargeDiamondsOn("{\"OrderId\":\"" + a[at + 1] + "\",\"ProductName\":\"" + a[at + 2] + "\"}")); i += 2; break;
            case "realname": gl(() -> PlatformHandler.requestChangeRealNamePage("sign")); break;
            case "queryrealname": gl(() -> PlatformHandler.queryRealNameState("sign")); break;
            case "levelup": gl(() -> { try { PlatformHandler.onUserLvUpSuccess(); } catch (Exception e) { System.out.println(e); } }); break;
            case "stats": gl(() -> PlatformHandler.sendDefaultDataToSdk("{\"PLAYER_LVL\":\"" + a[at + 1] + "\",\"GAME_SERVER_ID\":\"3\",\"GAME_SERVER_NAME\":\"S3\",\"USER_NAME\":\"hero\",\"USER_ID\":\"10086\"}")); i++; break;
            case "switch": gl(() -> { try { PlatformHandler.KyExitGame(); } catch (Exception e) { System.out.println(e); } }); break;
            case "web": gl(() -> PlatformHandler.showWebPage(400, 300, 600, 400, a[at + 1])); i++; break;
            case "register": gl(() -> PlatformHandler.showWebPageRegister(400, 300, 600, 400, a[at + 1])); i++; break;
            case "regdone": { // the page the player ends on
                WebView page = game.mRegisterWV;
                System.out.println("register page goes to " + a[i + 1]);
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, a[i + 1]);
                gl(PlatformHandler::hideWebPageRegister); i++; break;
            }
            case "update": gl(() -> PlatformHandler.updateAPK(a[at + 1])); i++; break;
            case "hd": gl(PlatformHandler::StartDownloadHDResource); break;
            case "perm": gl(() -> PlatformHandler.requestPermissionsWithCode(a[at + 1], 7)); i++; break;
            case "contacts": gl(() -> System.out.println("contacts: " + PlatformHandler.cGetAllContactCount() + " first: "
                    + PlatformHandler.GetContactNameAtIndex(0) + " " + PlatformHandler.GetPhoneNumberAtIndex(0) + " sms: " + PlatformHandler.cCanSendTextSMS())); break;
            case "sms": gl(() -> PlatformHandler.cSendSMS(a[at + 2], a[at + 1])); i += 2; break; // Sms prints each message
            case "copy": gl(() -> PlatformHandler.cCopyToPasteBoard(a[at + 1])); i++;
                System.out.println("clipboard: " + ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()); break;
            case "record": gl(PlatformHandler::startRecord); break;
            case "play": gl(() -> PlatformHandler.playPcmFile(a[at + 1])); i++; break;
            case "push": gl(() -> PlatformHandler.SchedulePushNotification(Integer.parseInt(a[at + 1]), a[at + 2], "", "daily")); i += 2; break;
            case "remotepush": gl(() -> PlatformHandler.ScheduleRemotePushNotification("http://push.example", "3", "10086")); break;
            case "unpush": gl(PlatformHandler::EndUnschedulePushNotifications); break;
            case "weibo": gl(() -> PlatformHandler.shareWeibo(a[at + 1], 1)); i++; {
                Intent sheet = shadowOf(game).getNextStartedActivity(), send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("phone opens: " + sheet + " sharing " + send.getType() + " \"" + send.getStringExtra(Intent.EXTRA_TEXT) + "\""); break;
            }
            case "device": gl(() -> System.out.println("device: " + PlatformHandler.getAndroidDeviceTypeString() + " " + PlatformHandler.getOSName()
                    + " net " + PlatformHandler.getNetworkType() + " imei " + PlatformHandler.getIMEI() + " dpi " + PlatformHandler.getDPI()
                    + " revision " + PlatformHandler.getRevisionVersion(0) + " hd " + PlatformHandler.getRevisionVersion(1))); break;
            case "shot": gl(() -> PlatformHandler.fullScreenShot(a[at + 1])); i++; System.out.println("screenshot: " + new File(a[i]).length() + " bytes"); break;
            case "toast": gl(() -> PlatformHandler.androidToast(a[at + 1])); i++; break;
            case "loaded": gl(() -> PlatformHandler.showCurtPos(100, 100)); break;
            case "back": game.mGLView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); settle(); break;
            case "tap": tap(a[i + 1].equals("yes")); i++; break;
            default: System.out.println("unknown job " + a[i]);
            }
            phone(game);
        }
        System.out.println("game finishing: " + game.isFinishing());
        System.exit(0);
    }

    /** The phone's part after each job: shows what appeared (dialogs, toasts, notifications), runs started services, asks the player for permissions. */
    @SuppressWarnings("unchecked")
    private static void phone(IamMT game) throws Exception {
        Dialog d = dialog();
        if (d != null && d != shown) {
            shown = d;
            System.out.println("dialog: " + shadowOf((AlertDialog) d).getTitle() + " " + shadowOf((AlertDialog) d).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
            toast = ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + toast);
        }
        for (Intent s; (s = shadowOf(game.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("phone runs service " + s.getComponent().getShortClassName());
            Robolectric.buildService((Class<Service>) Class.forName(s.getComponent().getClassName()), s).create().startCommand(0, 1);
            settle();
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        if (alarm != null)
            System.out.println("alarm in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000 + " s: " + shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
        ShadowActivity.PermissionsRequest p = shadowOf(game).getLastRequestedPermission();
        if (p != null && p != asked) {
            asked = p;
            System.out.println("player allows " + String.join(",", p.requestedPermissions));
            shadowOf(game.getApplication()).grantPermissions(p.requestedPermissions);
            // the phone's permission screen answers the game's open request, which closes it
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, p.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[p.requestedPermissions.length]);
            shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
            settle();
        }
        for (Notification n : shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (posted.add(n))
                System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The phone's text messages: prints each one sent (number and text), then keeps it as Robolectric does. */
    @Implements(SmsManager.class)
    public static class Sms extends ShadowSmsManager {
        @Implementation
        protected void sendTextMessage(String to, String center, String text, PendingIntent sent, PendingIntent delivered) {
            System.out.println("sms to " + to + ": " + text);
            super.sendTextMessage(to, center, text, sent, delivered);
        }
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The player taps the dialog's yes (确定 or 同意, whichever button has it) or no (the other). */
    private static void tap(boolean yes) throws Exception {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int b : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            String label = d.getButton(b).getText().toString();
            if (d.getButton(b).isShown() && (label.equals("确定") || label.equals("同意")) == yes) {
                System.out.println("player taps " + label);
                d.getButton(b).performClick();
                settle();
                return;
            }
        }
    }

    /** Runs a call as the game does, off the main thread, then lets the phone settle. */
    private static void gl(Runnable call) throws Exception {
        Thread t = new Thread(call, "GLThread");
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(10);
        }
        settle();
    }

    /** Half a second of the phone's time, and of the network's. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
