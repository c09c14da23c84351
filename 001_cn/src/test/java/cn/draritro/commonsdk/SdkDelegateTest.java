package cn.draritro.commonsdk;

import static org.cocos2dx.lua.LuaHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.draritro.commonsdk.api.SdkApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.impl.PlainChannelSdk;
import cn.draritro.commonsdk.util.LoginHelper;

import com.ff.gamesdk.FFSDK;
import com.immomo.gamesdk.api.MDKOperate;
import com.tencent.ysdk.api.YSDKApi;

import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;

import org.cocos2dx.lua.LuaHost.Lua;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SdkDelegateTest {
    Activity activity;
    Lua lua = new Lua();
    CommonSdkManger sdk = new CommonSdkManger();

    @BeforeClass
    public static void server() throws Exception {
        PlatformServer.start(8888);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBackLoginInfo.getInstance().userId = "";
        CommonBackLoginInfo.getInstance().timestamp = "";
        PlatformServer.requests.clear();
        LoginHelper.callbackHandler = null;
    }

    @After
    public void unpaid() {
        PlainChannelSdk.paid = false;
        YSDKApi.paid = false;
        FFSDK.paid = false;
        MDKOperate.paid = false;
        PlainChannelSdk.account = "player";
    }

    private void init(int channel) throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("3KWAN_Platform_ChanleId", channel);
        sdk.init(activity, new CommonSdkInitInfo(), lua);
    }

    private boolean served(String service) throws Exception {
        return await(() -> PlatformServer.requests.stream().anyMatch(r -> r.startsWith(service)));
    }

    @Test
    public void initPicksTheChannelAndActivatesOnce() throws Exception {
        init(2);
        assertTrue(lua.has("init 0 Channel2Sdk"));
        assertTrue(served("Active.Query"));
        assertTrue(await(() -> activity.getSharedPreferences("logdata", Context.MODE_PRIVATE).getBoolean("isAtive", false)));
        PlatformServer.requests.clear();
        init(2);
        Thread.sleep(300);
        await(() -> true);
        assertFalse(PlatformServer.requests.stream().anyMatch(r -> r.startsWith("Active.Query")));
    }

    @Test
    public void unknownChannelFailsInit() throws Exception {
        init(59);
        assertTrue(lua.has("init -1"));
    }

    @Test
    public void platformApiIsReachedOverTls() throws Exception {
        assertEquals("{\"code\":0,\"msg\":\"activated 101\"}", SdkApiClient.getInstance(activity).query(""));
    }

    @Test
    public void loginSignsWithThePlatform() throws Exception {
        init(2);
        sdk.login(activity, new CommonSdkLoginInfo());
        assertTrue(await(() -> lua.has("login")));
        String result = lua.calls.get(1);
        assertTrue(result, result.startsWith("login 0 ") && result.contains("\"userId\":\"player\"") && result.matches(".*\"sign\":\"[0-9a-f]{32}\".*"));
    }

    @Test
    public void signAnswerWithStateButNoNoticeFinishesTheLogin() throws Exception {
        LoginHelper.activity = activity;
        LoginHelper.callBack = lua;
        Field field = LoginHelper.class.getDeclaredField("messageHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(new LoginHelper());
        handler.obtainMessage(0, "{\"state\":true,\"forbid\":false}").sendToTarget();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(lua.has("login 0"));
        activity.finish();
        handler.obtainMessage(0, "{\"state\":true,\"data\":{\"title\":\"t\",\"content\":\"notice\"}}").sendToTarget();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, lua.calls.stream().filter(c -> c.startsWith("login 0")).count());
    }

    @Test
    public void cancelledLoginReportsMinusOne() throws Exception {
        PlainChannelSdk.account = null;
        init(2);
        sdk.login(activity, new CommonSdkLoginInfo());
        assertTrue(lua.has("login -1"));
    }

    @Test
    public void switchAccountAsksTheGameToLogInAgain() throws Exception {
        init(2);
        sdk.logout(activity, new CommonSdkLoginInfo());
        assertTrue(lua.has("relogin 0"));
    }

    private CommonSdkChargeInfo charge(int cents) {
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setAmount(cents);
        info.setRate(10);
        info.setProductName("gems");
        return info;
    }

    @Test
    public void payOrdersOnTheServerThenPaysThroughTheChannel() throws Exception {
        init(2);
        sdk.login(activity, new CommonSdkLoginInfo());
        await(() -> lua.has("login"));
        sdk.pay(activity, charge(600));
        assertTrue(await(() -> lua.has("charge -2")));
        assertTrue(PlatformServer.requests.stream().anyMatch(r -> r.startsWith("Charge.Order") && r.contains("uid=player")));
        PlainChannelSdk.paid = true;
        sdk.pay(activity, charge(600));
        assertTrue(await(() -> lua.has("charge 0")));
    }

    @Test
    public void payWithoutLoginOrWithABadAmountOnlyShowsTheMessage() throws Exception {
        init(2);
        sdk.pay(activity, charge(600));
        assertTrue(await(() -> "用户信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        CommonBackLoginInfo.getInstance().userId = "player";
        sdk.pay(activity, charge(0));
        assertTrue(await(() -> "bad amount".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(lua.has("charge"));
    }

    @Test
    public void chargeInfoArrivingAfterTheTimeoutDoesNotPay() throws Exception {
        init(0);
        CommonBackLoginInfo.getInstance().userId = "player";
        sdk.channelSdk = new PlainChannelSdk() {
            @Override
            public String parseChargeResult(CommonSdkChargeInfo info, Activity activity) {
                while (!sdk.handler.hasMessages(-1)) LockSupport.parkNanos(10_000_000L);
                return super.parseChargeResult(info, activity);
            }
        };
        sdk.channelSdk.init(activity, new CommonSdkInitInfo(), lua);
        new ChargeInfoTask(sdk, charge(600), activity).run();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("获取充值信息失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(lua.has("charge"));
    }

    @Test
    public void channelOrderedPayUsesTheChannelsOrder() throws Exception {
        init(0);
        CommonBackLoginInfo.getInstance().userId = "player";
        sdk.pay(activity, charge(600));
        assertTrue(await(() -> lua.has("charge")));
        assertFalse(PlatformServer.requests.stream().anyMatch(r -> r.startsWith("Charge.Order")));
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        init(2);
        CommonSdkExtendData data = new CommonSdkExtendData();
        data.setRoleId("r1");
        data.setRoleLevel("3");
        sdk.submitRoleInfo(activity, data);
        sdk.submitLevelUpData(activity, data);
        sdk.saveUserId("u9");
        assertTrue(served("Role.Create"));
        assertTrue(served("Role.LevelUp"));
        assertTrue(served("User.Notify {game_id=101, platform_chanleid=2, user_id=u9"));
        assertEquals("角色创建时间不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ffChannel() throws Exception {
        init(107);
        assertTrue(lua.has("init 0"));
        sdk.login(activity, new CommonSdkLoginInfo());
        assertTrue(await(() -> lua.has("login 0") && lua.calls.toString().contains("ff_ffplayer")));
        sdk.submitExtendData(activity, new CommonSdkExtendData());
        assertTrue(served("Role.Report"));
        assertTrue(sdk.hasExitDialog(activity));
        assertTrue(sdk.isExitSupported(activity));
        assertTrue(lua.has("exit 0"));
        sdk.logout(activity, null);
        assertTrue(lua.has("relogin 0"));
        FFSDK.account = null;
        sdk.login(activity, null);
        FFSDK.account = "ffplayer";
        assertTrue(lua.has("login -1"));
    }

    @Test
    public void shxjResultsReachTheChannelThroughTheGamesActivityResult() throws Exception {
        init(115);
        sdk.login(activity, null);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("cn.wpax.a.sdk.SIGN_IN", signIn.getAction());
        sdk.onActivityResult(activity, 1000, Activity.RESULT_CANCELED, null);
        assertTrue(lua.has("login -1"));
        sdk.onActivityResult(activity, 1000, Activity.RESULT_OK, new Intent().putExtra("user_id", "s7").putExtra("username", "seven"));
        assertTrue(await(() -> lua.has("login 0")));
        sdk.onActivityResult(activity, 2000, Activity.RESULT_CANCELED, null);
        assertTrue(lua.has("charge -2"));
        sdk.onActivityResult(activity, 2000, Activity.RESULT_OK, new Intent().putExtra("status", "success"));
        assertTrue(lua.has("charge 0"));
    }

    @Test
    public void youZiLoginSignsWithThePlatform() throws Exception {
        init(54);
        YouZiSDKActivity youZi = Robolectric.buildActivity(YouZiSDKActivity.class, new Intent().putExtra("type", "login")).setup().get();
        Intent login = shadowOf(youZi).getNextStartedActivityForResult().intent;
        assertEquals("com.u7u7.api.g.GameApiLoginActivity", login.getComponent().getClassName());
        shadowOf(youZi).receiveResult(login, 42, new Intent().putExtra("username", "yz"));
        assertTrue(await(() -> lua.has("login 0") && lua.calls.toString().contains("\"userName\":\"yz\"")));
        assertTrue(youZi.isFinishing());
    }

    @Test
    public void moMoLoginFinishesThroughItsHandler() throws Exception {
        init(48);
        sdk.login(activity, null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        MoMoActivity moMo = Robolectric.buildActivity(MoMoActivity.class, open).setup().get();
        assertTrue(await(() -> lua.has("login 0")));
        assertTrue(moMo.isFinishing());
        MDKOperate.account = null;
        Robolectric.buildActivity(MoMoActivity.class, open).setup();
        MDKOperate.account = "momoplayer";
        assertTrue(lua.has("login 2"));
    }

    @Test
    public void ysdkQqLoginAndUnpaidRecharge() throws Exception {
        cn.draritro.commonsdk.impl.YsdkSdk ysdk = new cn.draritro.commonsdk.impl.YsdkSdk();
        ysdk.init(activity, new CommonSdkInitInfo(), lua);
        ysdk.login(activity, null);
        assertTrue(await(() -> lua.has("login 0")));
        assertTrue(served("User.Login"));
        CommonSdkChargeInfo info = charge(600);
        info.setOrderId("o1");
        ysdk.pay(activity, info);
        assertTrue(lua.has("charge -2"));
        YSDKApi.paid = true;
        ysdk.pay(activity, info);
        assertTrue(await(() -> lua.has("charge 0")));
        assertTrue(served("Pay.Report"));
    }
}
