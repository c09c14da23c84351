// Plays the Lua scripts' part: starts the platform server stand-in (the phone's network), opens the game from
// its splash screen, then runs each job named in the arguments the way the scripts call Java, and prints what
// comes back. Jobs: init | login | switch | pay <cents> | role <level> | exit | gm <url> | web <url> |
// upload <headInfo> | download <headInfo> | info
// Example: -Dstart=org.cocos2dx.lua.LuaHost -Dargs="init login pay 600 role 2 upload 7-me.jpg download 7-me.jpg"
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.PlatformServer;

public class LuaHost {
    /** The Lua side's SDK callback: records and prints each result. */
    public static class Lua implements CommonSdkCallBack {
        public final List<String> calls = new CopyOnWriteArrayList<>();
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
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    public static void main(String[] args) throws Exception {
        PlatformServer.start(8888);
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent enter = shadowOf(welcome).getNextStartedActivity();
        System.out.println("splash opens: " + enter);
        AppActivity game = Robolectric.buildActivity(AppActivity.class, enter).setup().get();
        await(() -> GameApplication.getInstance().phoneInfoJson != null);
        Lua lua = new Lua();
        CommonSdkManger sdk = CommonSdkManger.getInstance();
        for (int i = 0; i < args.length; i++) {
            int before = lua.calls.size();
            String job = args[i];
            switch (job) {
            case "init": sdk.init(game, new CommonSdkInitInfo(), lua); break;
            case "login": sdk.login(game, new CommonSdkLoginInfo()); break;
            case "switch": sdk.logout(game, new CommonSdkLoginInfo()); break;
            case "pay": {
                CommonSdkChargeInfo info = new CommonSdkChargeInfo();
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
                data.setRoleCTime("" + System.currentTimeMillis() / 1000);
                sdk.submitExtendData(game, data);
                sdk.submitRoleInfo(game, data);
                sdk.submitLevelUpData(game, data);
                await(() -> PlatformServer.requests.stream().filter(r -> r.startsWith("Role.")).count() >= 2);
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
                System.out.println("web dialog showing: " + dialog.isShowing());
                break;
            }
            case "upload": {
                // the player picks a picture in the gallery and crops it: the phone's apps answer
                UppicManager.getInstance().onSelectPicPopupWindow(game, game, null, args[++i], 0);
                System.out.println("phone opens: " + shadowOf(game).getNextStartedActivity());
                UppicManager.getInstance().onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
                Intent crop = shadowOf(game).getNextStartedActivity();
                System.out.println("phone opens: " + crop);
                writeJpeg(new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
                UppicManager.getInstance().onActivityResult(2, Activity.RESULT_OK, new Intent());
                await(() -> logged("uploadPicResult----run"));
                break;
            }
            case "download":
                UppicManager.getInstance().downloadHeadPic(args[++i]);
                await(() -> logged("downloadPicSuccess----run") || logged("onFailed"));
                break;
            case "info": System.out.println("phone info: " + ZnlSdkManger.getInstance().getPhoneInfoJson(game)); break;
            default: System.out.println("unknown job " + args[i]);
            }
            final int n = before;
            if (job.matches("init|login|switch|pay")) await(() -> lua.calls.size() > n);
        }
    }

    private static boolean logged(String part) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(part));
    }

    /** A small JPEG, as the camera or crop app writes. */
    public static void writeJpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
