package com.raldanex.znlGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import cn.draritro.commonsdk.GmPageActivity;

import com.example.library_commonsdk_res.R;

import java.net.URL;

import org.cocos2dx.lua.HtmlDialog;
import org.cocos2dx.lua.HttpURLConnectionUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class WebAndDeviceTest {
    @Test
    public void gmPageShowsShortTitleReloadsClosesAndPicksFiles() throws Exception {
        GmPageActivity page = Robolectric.buildActivity(GmPageActivity.class,
                new Intent().putExtra("url", "http://gm.portal.example/help")).setup().get();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://gm.portal.example/help", shadow.getLastLoadedUrl());
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadow.getWebChromeClient().onReceivedTitle(web, "help");
        assertEquals("网络异常", ((TextView) page.findViewById(R.id.kkk_webview_title)).getText().toString());
        page.findViewById(R.id.kkk_webview_title).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        Uri[][] chosen = new Uri[1][];
        shadow.getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), chosen[0][0]);
        page.findViewById(R.id.kkk_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void htmlDialogLoadsTheUrlAndCloseHidesIt() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlDialog dialog = new HtmlDialog(game, "http://gm.portal.example/notice");
        dialog.show();
        ZnlSdkManger znl = ZnlSdkManger.getInstance();
        WebView web = dialog.findViewById(znl.getIdResourceId(game, "webview"));
        assertEquals("http://gm.portal.example/notice", shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(znl.getIdResourceId(game, "close")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phoneInfoNotificationAndHttpContent() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject info = new ZnlSdkManger().getPhoneInfoJson(context);
        assertEquals(2, info.getInt("plat_id"));
        assertEquals(2, info.getInt("channelId"));
        assertEquals(2, info.getInt("packageInfo"));
        assertEquals("com.raldanex.znlGame", info.getString("package_name"));
        ZnlSdkManger.getInstance().sendNotification(context, "title", "msg");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        PlatformServer.start(8888);
        String body = HttpURLConnectionUtils.getHttpContent(new URL("https://sdk.example:8888/commonsdk/?service=Active.Query&game_id=101"), 2, true);
        assertEquals("{\"code\":0,\"msg\":\"activated 101\"}", body);
    }
}
