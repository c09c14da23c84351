/*
 * Robolectric tests of the share plugin for WeChat, QQ and Weibo. Before each test the share
 * singletons are cleared by reflection, QQ and Weibo are installed in the package manager shadow,
 * and the app is booted with the share plugin and its shareConfig.xml. Each test calls share or
 * NativeShare and reads the request captured by WXAPIFactory.requests, WeiboApp.requests or the
 * started activity. It then replays the reply into the matching entry activity or activity result
 * and checks SDK.onShareResult in Boot.sent(). answerOk restores the static WeChat answer after
 * every test.
 */
package me.garlenex.moba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboApp;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.garlenex.moba.mi.wxapi.WXEntryActivity;
import me.garlenex.sdk.sharesdk.ShareEntryActivity;
import me.garlenex.sdk.sharesdk.SinaEntryAcitivity;
import me.garlenex.sdktool.SDKPlugin;
import me.garlenex.sdktool.sdkProxy.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public final TestRule splash = Boot.SPLASH;

    private GameActivity activity;

    @Before
    public void start() throws Exception {
        // the share cores are process-wide singletons: a fresh boot gets fresh ones
        for (String[] f : new String[][] {{"me.garlenex.sdk.sharesdk.WeChatShareSDKCore", "instance"},
                {"me.garlenex.sdk.sharesdk.TencentShareSDKCore", "instance"}, {"me.garlenex.sdk.wechat.WXCallbackProxy", "_instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // The fields are static, so they are read and set with a null target.
            field.set(null, null);
        }
        // Both apps are added to the shadow package manager, so the QQ and Weibo paths find them
        // installed.
        for (String app : new String[] {"com.tencent.mobileqq", WeiboApp.PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Boot.reboot("<plugin type=\"9\" name=\"me.garlenex.sdk.sharesdk.GarleNexShareSDK\" initIndex=\"1\" configFile=\"shareConfig.xml\"/>");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static <T> T last(List<T> list) {
        // get(-1) throws on an empty list, so a share that captured no request fails the test.
        return list.get(list.size() - 1);
    }

    @Test
    public void weChatSessionShareIsAnsweredThroughWXEntryActivity() {
        // First argument 1 sends a WeChat request, and the content "hello" becomes the
        // WXTextObject text aimed at the chat session scene.
        assertTrue(SDKPlugin.getInstance().share(1, "{\"type\":1,\"content\":\"hello\"}"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) last(WXAPIFactory.requests);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
        // WeChat answers by starting the game's WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onShareResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"\"})"));
        // the user cancels (-2 stays -2), or WeChat denies it (-4: any other code is -1)
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, -4}) {
            // setAnswer sets the errCode that the next WeChat reply carries.
            WXAPIFactory.setAnswer(errCode);
            assertTrue(SDKPlugin.getInstance().share(1, "{\"type\":1,\"content\":\"hello\"}"));
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }
        // code maps the reply: -2 stays -2 and -4 becomes -1, while sdkCode keeps the raw errCode.
        assertTrue(Boot.sent().contains("SDK.onShareResult({\"code\":-2,\"sdkCode\":-2,\"sdkMsg\":\"\"})"));
        assertTrue(Boot.sent().contains("SDK.onShareResult({\"code\":-1,\"sdkCode\":-4,\"sdkMsg\":\"\"})"));
    }

    @After
    public void answerOk() {
        // Runs after every test and restores ERR_OK in the static WXAPIFactory, so an answer set
        // by one test does not reach the next.
        WXAPIFactory.setAnswer(BaseResp.ErrCode.ERR_OK);
    }

    @Test
    public void qqLinkShareCompletesWithTheQQAppsResult() {
        // With type 5 the content is a link, which travels to QQ as the targetUrl extra of the
        // activity started for a result.
        assertTrue(SDKPlugin.getInstance().share(3, "{\"type\":5,\"content\":\"http://page.example/a\",\"comment\":\"look\"}"));
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("http://page.example/a", toQQ.intent.getStringExtra("targetUrl"));
        shadowOf(activity).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onShareResult({\"code\":0,\"sdkCode\":0,\"sdkMsg\":\"QQ Share Success\"})"));
        // Text is refused for this target: share returns false and reports -4 in both code and
        // sdkCode.
        assertFalse(SDKPlugin.getInstance().share(3, "{\"type\":1,\"content\":\"text\"}"));
        assertTrue(Boot.sent().contains("SDK.onShareResult({\"code\":-4,\"sdkCode\":-4,\"sdkMsg\":\"QQ Share only support image\"})"));
    }

    @Test
    public void weiboSignsInFirstThenSharesTextAndLinks() {
        // With no Weibo token, share returns false and starts SSO auth first. The RESULT_OK answer
        // carrying access_token t1 then lets the pending text share go out.
        assertFalse(SDKPlugin.getInstance().share(5, "{\"type\":1,\"content\":\"hi weibo\"}"));
        ShadowActivity.IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SsoHandler.REQUEST_CODE_SSO_AUTH, sso.requestCode);
        shadowOf(activity).receiveResult(sso.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "t1"));
        assertEquals("hi weibo", last(WeiboApp.requests).multiMessage.textObject.text);
        BaseResponse resp = new BaseResponse();
        // errCode 1 with the message "cancelled" maps to code -2, while sdkCode keeps 1 and sdkMsg
        // keeps the message.
        resp.errCode = 1;
        resp.errMsg = "cancelled";
        Robolectric.buildActivity(SinaEntryAcitivity.class, WeiboApp.reply(activity, resp)).setup();
        assertTrue(Boot.sent().toString(), Boot.sent().contains("SDK.onShareResult({\"code\":-2,\"sdkCode\":1,\"sdkMsg\":\"cancelled\"})"));

        // a link shared natively goes out as text carrying the link, from the share entry screen
        shadowOf(activity).clearNextStartedActivities();
        // The link, passed last, reaches the Weibo request as the text object's actionUrl once
        // ShareEntryActivity is built from the started intent. The earlier clear makes that intent
        // the only one pending.
        assertTrue(ShareSDK.getInstance().NativeShare(5, 5, "see", "title", "about", null, null, "http://page.example/b"));
        Robolectric.buildActivity(ShareEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        SendMultiMessageToWeiboRequest link = last(WeiboApp.requests);
        assertEquals("http://page.example/b", link.multiMessage.textObject.actionUrl);
    }
}
