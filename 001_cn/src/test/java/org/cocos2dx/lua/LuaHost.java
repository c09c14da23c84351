// Plays the Lua scripts' part: starts the platform server stand-in (the phone's network), opens the game from
// its splash screen, then runs each job named in the arguments the way the scripts call Java, and prints what
// comes back. Jobs: init | login | switch | pay <cents> | role <level> | exit | gm <url> | web <url> |
// upload <headInfo> [camera] | review <headInfo> | download <headInfo> | info; a leading apk <version> sure|later has the
// update server offer that version and answers the update dialog as the player.
// Example: -Dstart=org.cocos2dx.lua.LuaHost -Dargs="init login pay 600 role 2 upload 7-me.jpg review 7-me.jpg download 7-me.jpg"
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.GmPageActivity;
import cn.draritro.commonsdk.WelcomeAcitivity;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

import com.gartetor.uploadpic.UppicManager;
import com.raldanex.znlGame.ZnlSdkManger;
import com.tencent.cos.COSClient;

import host.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

public class LuaHost {
    /** The Lua side's SDK callback: records and prints each result. */
    public static class Lua implements CommonSdkCallBack {
        /**
         * A copy-on-write list, so await on the main thread can read the size and prefixes while
         * the SDK adds results from whatever thread it reports on.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Each entry reads name, code, result: an init answered with code 0 and text ok is stored
         * as "init 0 ok", which has("init 0") then matches.
         */
        private void got(String name, String result, int code) {
            calls.add(name + " " + code + " " + result);
            System.out.println("Lua <- " + name + "(" + result + ", " + code + ")");
        }
        public void initOnFinish(String r, int c) { got("init", r, c); }
        public void loginOnFinish(String r, int c) { got("login", r, c); }
        public void ReloginOnFinish(String r, int c) { got("relogin", r, c); }
        public void chargeOnFinish(String r, int c) { got("charge", r, c); }
        public void exitViewOnFinish(String r, int c) { got("exit", r, c); }
        public boolean has(String prefix) { return calls.stream().anyMatch(s -> s.startsWith(prefix)); }
    }

    /** Idles the main thread until the condition holds (background threads post back to it); 15 s at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 1500 passes with a 10 ms sleep each, about 15 s; each pass first runs the work
        // that background threads posted to the main looper.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the loop, so work posted during the last sleep still runs before the
        // final check.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static void main(String[] args) throws Exception {
        // Started before the splash, because AppActivity asks this server for updates and phone
        // info as it starts.
        PlatformServer.start(8888);
        // the phone's media store: Android hands it the camera's file:// output (MediaStore.scanFile)
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Index of the first job; it stays 0 unless the apk prefix takes the first three
        // arguments.
        int first = 0;
        // More than two arguments are needed so that the version and the answer exist; "apk 2"
        // alone is run as jobs and prints "unknown job" twice.
        if (args.length > 2 && args[0].equals("apk")) {
            // the platform publishes a new version: its APK file, not signed like the installed game
            File apk = File.createTempFile("server-gcol", ".apk");
            apk.deleteOnExit();
            java.nio.file.Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
            PlatformServer.apk = apk;
            PlatformServer.apkVersion = Integer.parseInt(args[1]);
            // Skips apk, the version number and sure or later.
            first = 3;
        }
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
        // Two and a half seconds of idle let the splash's delayed start fire before its intent is
        // read.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent enter = shadowOf(welcome).getNextStartedActivity();
        System.out.println("splash opens: " + enter);
        AppActivity game = Robolectric.buildActivity(AppActivity.class, enter).setup().get();
        if (first > 0) {
            // the player answers the update dialog, if one shows before the game starts
            await(() -> ShadowAlertDialog.getLatestDialog() != null || logged(0, "game started"));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (dialog != null) {
                System.out.println("update dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                // Only "sure" presses the positive button; any other word declines.
                android.widget.Button answer = dialog.getButton(args[2].equals("sure") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                System.out.println("player answers: " + answer.getText());
                // The log count is taken before the click, so only lines written after the answer
                // count as the game starting.
                int mark = ShadowLog.getLogs().size();
                answer.performClick();
                // Stops at the first of three outcomes: a toast, a screen the game opens, or the
                // game starting. peek leaves the started intent in place for the print below.
                await(() -> ShadowToast.getLatestToast() != null || shadowOf(game).peekNextStartedActivity() != null || logged(mark, "game started"));
                if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                if (shadowOf(game).peekNextStartedActivity() != null) System.out.println("phone opens: " + shadowOf(game).getNextStartedActivity());
            }
        }
        // Jobs run only after the game has gathered its phone info, or after await gives up.
        await(() -> GameApplication.getInstance().phoneInfoJson != null);
        Lua lua = new Lua();
        CommonSdkManger sdk = CommonSdkManger.getInstance();
        for (int i = first; i < args.length; i++) {
            // Counts taken before the job, so each wait below looks only at callbacks, log lines
            // and server requests that came after it.
            int before = lua.calls.size(), mark = ShadowLog.getLogs().size(), asked = PlatformServer.requests.size();
            String job = args[i];
            switch (job) {
            // Only init hands over the Lua callback; the later jobs pass none, and the wait after
            // the switch expects their results on this same callback.
            case "init": sdk.init(game, new CommonSdkInitInfo(), lua); break;
            case "login": sdk.login(game, new CommonSdkLoginInfo()); break;
            case "switch": sdk.logout(game, new CommonSdkLoginInfo()); break;
            case "pay": {
                CommonSdkChargeInfo info = new CommonSdkChargeInfo();
                // Takes the next argument as the amount: "pay 600" sets 600 with rate 10 and moves
                // i past the number.
                info.setAmount(Integer.parseInt(args[++i]));
                info.setRate(10);
                info.setProductName("gems");
                info.setServerId("1");
                sdk.pay(game, info);
                break;
            }
            case "role": {
                CommonSdkExtendData data = new CommonSdkExtendData();
                data.setRoleId("r1");
                data.setRoleName("hero");
                data.setRoleLevel(args[++i]);
                data.setServerId("1");
                data.setServerName("s1");
                // Milliseconds divided by 1000 in integer arithmetic, so 5999 ms gives 5.
                data.setRoleCTime("" + System.currentTimeMillis() / 1000);
                sdk.submitExtendData(game, data);
                sdk.submitRoleInfo(game, data);
                sdk.submitLevelUpData(game, data);
                // Three submits are made, but the wait ends once two new requests whose path
                // starts with "Role." reach the server.
                await(() -> PlatformServer.requests.stream().skip(asked).filter(r -> r.startsWith("Role.")).count() >= 2);
                break;
            }
            case "exit":
                System.out.println("exit supported: " + sdk.isExitSupported(game) + ", exit dialog: " + sdk.hasExitDialog(game));
                break;
            case "gm": {
                Activity page = Robolectric.buildActivity(GmPageActivity.class,
                        new Intent(game, GmPageActivity.class).putExtra("url", args[++i])).setup().get();
                System.out.println("GM page shows " + shadowOf((android.webkit.WebView) page.findViewById(com.example.library_commonsdk_res.R.id.webview)).getLastLoadedUrl());
                break;
            }
            case "web": {
                HtmlDialog dialog = new HtmlDialog(game, args[++i]);
                dialog.show();
                // The WebView's id is looked up by name at run time through ZnlSdkManger rather
                // than read from R.
                android.webkit.WebView web = dialog.findViewById(ZnlSdkManger.getInstance().getIdResourceId(game, "webview"));
                System.out.println("web dialog showing: " + dialog.isShowing() + ", loads " + shadowOf(web).getLastLoadedUrl());
                break;
            }
            case "upload": {
                // the player picks a picture in the gallery, or takes one with the camera ("camera" after the
                // name), and crops it: the phone's apps answer
                String head = args[++i];
                // The optional word camera is consumed with i++ so it is not run as a job.
                boolean camera = i + 1 < args.length && args[i + 1].equals("camera");
                if (camera) i++;
                // The last argument picks the source, 1 for camera and 0 for gallery; the intent
                // this starts is read next.
                UppicManager.getInstance().onSelectPicPopupWindow(game, game, null, head, camera ? 1 : 0);
                Intent source = shadowOf(game).getNextStartedActivity();
                System.out.println("phone opens: " + source);
                if (camera) {
                    // The camera's picture goes to the URI in the intent's EXTRA_OUTPUT, written
                    // through the content resolver and so through the MediaProvider registered at
                    // start; request code 1 then reports it taken.
                    writeJpeg(game.getContentResolver().openOutputStream(source.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
                    UppicManager.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
                } else {
                    // Request code 0 answers the gallery with the picked picture's content URI.
                    UppicManager.getInstance().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
                }
                Intent crop = shadowOf(game).getNextStartedActivity();
                System.out.println("phone opens: " + crop);
                // The crop result is written to the file path the crop intent names, then request
                // code 2 reports the crop done and the upload is awaited by its log line.
                writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
                UppicManager.getInstance().onActivityResult(2, Activity.RESULT_OK, new Intent());
                await(() -> logged(mark, "uploadPicResult----run"));
                break;
            }
            case "review": {
                // the platform's reviewer passes the uploaded picture: COS moves it from auditing/<id-name> to
                // normal/head99999-<name>, where the download looks
                String head = args[++i];
                File bucket = new File(COSClient.store(game), "image");
                File from = new File(bucket, "auditing/" + head);
                // The target name drops everything up to the first '-': "7-me.jpg" moves
                // auditing/7-me.jpg to normal/head99999-me.jpg. With no '-', indexOf gives -1, so
                // the whole name is kept.
                File to = new File(bucket, "normal/head99999-" + head.substring(head.indexOf('-') + 1));
                to.getParentFile().mkdirs();
                System.out.println("platform review: " + bucket.toPath().relativize(from.toPath()) + " -> "
                        + bucket.toPath().relativize(to.toPath()) + (from.renameTo(to) ? " moved" : " not moved, no such object"));
                break;
            }
            case "download": {
                String head = args[++i];
                UppicManager.getInstance().downloadHeadPic(head);
                // Ends on a success line naming this head, or on any failure line after the job's
                // mark.
                await(() -> logged(mark, "downloadPicSuccess----run:" + head) || logged(mark, "onFailed"));
                // The save path and the head name are joined with no separator added.
                File saved = new File(com.gartetor.uploadpic.QCloudManager.getInstance().getSavePath() + head);
                if (logged(mark, "downloadPicSuccess----run:" + head)) System.out.println("picture saved: " + saved + " (" + saved.length() + " bytes)");
                break;
            }
            case "info": System.out.println("phone info: " + ZnlSdkManger.getInstance().getPhoneInfoJson(game)); break;
            default: System.out.println("unknown job " + args[i]);
            }
            final int n = before;
            // Only these four jobs answer through the Lua callback, so only they wait for a new
            // entry.
            if (job.matches("init|login|switch|pay")) await(() -> lua.calls.size() > n);
        }
    }

    /** Whether a log line after the first {@code since} ones holds the text. */
    private static boolean logged(int since, String part) {
        // Skips the first since entries of the whole log, so a mark taken earlier limits the
        // search to newer lines.
        return ShadowLog.getLogs().stream().skip(since).anyMatch(l -> l.msg.contains(part));
    }

    public static void writeJpeg(File f) throws Exception {
        // Creates missing parent directories first, since the crop's target folder may not exist
        // yet.
        f.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(f));
    }

    /** A small JPEG, as the camera or crop app writes. */
    public static void writeJpeg(OutputStream to) throws Exception {
        // try-with-resources closes the stream it was given, also when compress throws; the
        // picture is an 8 by 8 bitmap at JPEG quality 90.
        try (OutputStream out = to) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
