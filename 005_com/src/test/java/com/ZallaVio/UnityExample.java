// Plays Unity's part for 005_com: starts the game activity as Unity's player would, calls the
// plugins as the C# scripts do, and lets the phone (Robolectric) deliver dialogs, alarms and
// activity results. The Unity stand-in prints what UnitySendMessage receives.
//   -Dargs="paymethod 1" | "result <requestCode>" | "notify <id> <seconds> <text>" | "cancel <id>"
//   | "push <senderId>" | "xiaomi <appId> <appKey> <productCode> <count>" | "hami <productId,...>"
//   | "font <text>" (the pom starts 005 in Robolectric's NATIVE graphics mode, so the text is really drawn)
package com.ZallaVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.ZallaVio.ApocalypseKnights.ZallaVioActivity;
import com.ZallaVio.UnityPlugin.LocalPushNotification.Sender;
import com.ZallaVio.UnityPlugin.ServerPushNotification.ISGCMRegistration;
import com.ZallaVio.tools.DynamicSysFont;
import com.ZallaVio.tools.TextureUpload;
import com.ZallaVio.tools.hamiMarketMediator;
import com.facebook.Session;
import com.zallavio.XaioMI.XaioMIPlugin;

import java.util.Arrays;

import net.renvifen.hamiapps.am_dev.HamiMarket;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class UnityExample {
    public static void main(String[] args) throws Exception {
        // The first argument picks the job, "paymethod" when none is given; arg is the second word
        // or an empty string, and jobs that parse it as a number fail with NumberFormatException
        // when it is missing.
        String job = args.length > 0 ? args[0] : "paymethod";
        String arg = args.length > 1 ? args[1] : "";
        // setup() takes the activity through create, start and resume, so every job below meets a
        // running game activity.
        ActivityController<ZallaVioActivity> c = Robolectric.buildActivity(ZallaVioActivity.class).setup();
        ZallaVioActivity game = c.get();
        switch (job) {
            case "paymethod":
                System.out.println("GetLanguage -> " + game.GetLanguage() + ", GetLocale -> " + game.GetLocale());
                game.BillingSwitcher();
                // Idling the main looper first runs any queued work, so the choice dialog exists
                // when getLatestAlertDialog looks for it; clickOnItem then picks item arg, 0 by
                // default, so "paymethod 1" chooses the second entry.
                ShadowLooper.idleMainLooper();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(arg.isEmpty() ? "0" : arg));
                break;
            case "result":
                // A session is opened before the activity result arrives; the result carries the
                // requestCode from the arguments, RESULT_OK and an empty Intent.
                game.ActiveFBSession();
                game.onActivityResult(Integer.parseInt(arg), Activity.RESULT_OK, new Intent());
                // Saving the instance state into a fresh Bundle and asking restoreSession for it
                // shows whether the session was written into the saved state.
                Bundle saved = new Bundle();
                c.saveInstanceState(saved);
                System.out.println("saved state holds the Facebook session: " + (Session.restoreSession(game, null, null, saved) != null));
                break;
            case "notify":
            case "cancel":
                Sender sender = new Sender();
                // Words from the fourth argument on form the text and the third argument is the
                // delay in seconds, so "notify 3 10 Stamina is full" sends id 3 after 10 seconds;
                // without them the text is "Come back!" and the delay 5.
                sender.SetText(args.length > 3 ? String.join(" ", Arrays.copyOfRange(args, 3, args.length)) : "Come back!");
                sender.SetTimer(args.length > 2 ? Integer.parseInt(args[2]) : 5);
                sender.Send(Integer.parseInt(arg));
                // The cancel job schedules and then cancels the same id, so the alarm count
                // printed below shows whether Cancel removed it.
                if (job.equals("cancel")) {
                    sender.Cancel(Integer.parseInt(arg));
                }
                ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
                System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());
                ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
                if (next != null) {
                    // Robolectric only records alarms, so the clock is moved to the trigger time
                    // and the PendingIntent is sent by hand; idling afterwards delivers it so a
                    // notification can be posted.
                    SystemClock.setCurrentTimeMillis(next.triggerAtTime);
                    next.operation.send();
                    ShadowLooper.idleMainLooper();
                }
                // Prints title and text of every notification the manager holds, none if no alarm
                // fired.
                for (Notification n : shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "push":
                // Registers twice with the same sender id, sleeping 500 ms after each so the
                // background registration can finish; the second pass shows what a repeated
                // registration reports.
                for (int i = 0; i < 2; i++) {
                    ISGCMRegistration gcm = new ISGCMRegistration();
                    gcm.sUnityCallBackObjectName = "PushManager";
                    gcm.sFnOnFinishRegName = "OnRegistered";
                    gcm.Registar(arg);
                    Thread.sleep(500);
                }
                break;
            case "xiaomi":
                XaioMIPlugin mi = XaioMIPlugin.instance();
                mi.SetHandler("XiaoMI");
                // The app id comes from arg and the key from the third argument, "key" by default;
                // each call's return value is printed as it comes.
                System.out.println(mi.InitIAB(arg, args.length > 2 ? args[2] : "key"));
                System.out.println("GetVersionCode -> " + mi.GetVersionCode());
                System.out.println(mi.IABLogin());
                // Idling lets the login callback posted to the main thread run before the
                // purchase; the product defaults to "gem1" and the count to "1".
                ShadowLooper.idleMainLooper();
                System.out.println("OfflinePurchase -> " + mi.OfflinePurchase(args.length > 3 ? args[3] : "gem1", args.length > 4 ? args[4] : "1"));
                break;
            case "hami":
                // install makes the market app present for this activity; arg is a comma-separated
                // product list, and only its first entry is purchased.
                HamiMarket.install(game);
                hamiMarketMediator hami = new hamiMarketMediator("HamiHandler");
                hami.queryProducts(arg.isEmpty() ? "gem1" : arg);
                ShadowLooper.idleMainLooper();
                hami.purchaseItem(arg.isEmpty() ? "gem1" : arg.split(",")[0]);
                // Each answer call follows a call that waits for the market's reply, and delivers
                // that reply to the activity.
                HamiMarket.answer(game);
                hami.restoreRequest();
                ShadowLooper.idleMainLooper();
                hami.Login();
                HamiMarket.answer(game);
                break;
            case "font":
                // All words after "font" are drawn into texture 1 as size 24 "Arial" on a 256 by
                // 64 bitmap; TextureUpload then holds what the upload received.
                DynamicSysFont.requestFontCreator()._renderDynamicFontTexture(1, String.join(" ", Arrays.copyOfRange(args, 1, args.length)), "Arial", 24, 256, 64, 4);
                System.out.println("texture 1 upload: " + TextureUpload.width + "x" + TextureUpload.height + " bitmap, " + TextureUpload.inked + " pixels inked");
                break;
            default:
                System.out.println("unknown job " + job);
        }
        // A final idle runs whatever the last step posted to the main thread, so its output
        // appears before the program ends.
        ShadowLooper.idleMainLooper();
    }
}
