/*
 * Collects game analytics events and posts each one as a URL-Base64-encoded JSON payload through
 * MiGameHttpTool.sendStatistics, and also opens an in-app website page. Initialize must succeed
 * first. It stores the application context, app id and channel in static fields that every later
 * event reads through getJsonObject, which adds the shared device and app keys. Each event method
 * runs Initialize again when the getDate() value has changed since the last run, so the init event
 * is reported again before that event. OfficeWebsiteInitialize loads role and website settings
 * into static fields, and OfficialWebsite checks them before it launches OfficialWebsiteActivity.
 */
package com.xiaomi.migamechannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.migamechannel.activity.OfficialWebsiteActivity;
import com.xiaomi.migamechannel.callback.MiGameOfficialWebsiteCallback;
import com.xiaomi.migamechannel.callback.MiGameRoleConfigCallback;
import com.xiaomi.migamechannel.net.MiGameHttpTool;
import com.xiaomi.migamechannel.utils.ImeiUtils;
import com.xiaomi.migamechannel.utils.InfoUtils;
import com.xiaomi.migamechannel.utils.URLBase64;

import java.io.UnsupportedEncodingException;

import me.zyn.piling.Pile;

import org.json.JSONObject;

public final class MiGameStatistics {
    private static String TAG = "MiGameStatistics";
    /**
     * Set only by Initialize, from the result of sending the init event; every event method
     * returns false while it is false.
     */
    private static boolean sInitialized = false;
    private static Context sContext;
    private static MiGameChannel sGameChannel;
    /**
     * Session start in epoch seconds; 0 means no session is open. onResume sets it and onPause
     * clears it.
     */
    private static long sStartTime = 0;
    /**
     * Holds the last encoded payload; each event method overwrites it just before sending, so all
     * calls share it.
     */
    private static String sJsonCode = "";
    /**
     * The getDate() value at the last Initialize that passed its guard; every event compares
     * against it to decide whether to initialize again.
     */
    private static String sInitTime = "";
    private static String sAppId = "";
    /**
     * sRoleId and sRoleLevel hold the role last passed to Register, Login or a recharge call, or
     * read from the role info response; events that take no role argument reuse them.
     */
    private static String sRoleId = "";
    private static String sRoleLevel = "";
    private static String sToken = "";
    /**
     * Website flags from the role info response; while they keep their 0 defaults, OfficialWebsite
     * refuses to open and the status reported is Close.
     */
    private static int sEntryStatus = 0;
    private static int sUpdateStatus = 0;
    private static int sCommunityStatus = 0;
    /**
     * Website URL. Initialize seeds it from SharedPreferences, and a successful role info response
     * overwrites and persists it.
     */
    private static String sGameCommunityWebUrl = "";

    public MiGameStatistics() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * 初始化（每天首次调用时上报）
     *
     * @param context 应用上下文
     * @param appId   游戏ID
     * @param channel 渠道
     */
    public static boolean Initialize(Context context, String appId, MiGameChannel channel) {
        // Returns false without sending when an argument is missing or Initialize already ran for
        // the current getDate() value. Example: the first call records the value; a second call
        // with the same value stops here, even if the first send failed, so sInitialized stays
        // false until getDate() changes.
        if (context == null || TextUtils.isEmpty(appId) || channel == null || sInitTime.equals(InfoUtils.getDate()))
            return false;
        Log.i(TAG, "Initialize:[version:1.1.4,appId:" + appId + ",channel:" + channel.toString() + "]");
        // Stores the application context, which getJsonObject and the share broadcast reuse later.
        sContext = context.getApplicationContext();
        sAppId = appId;
        sGameChannel = channel;
        // Recorded before the send, so a failed send is not retried while the date value stays the
        // same.
        sInitTime = InfoUtils.getDate();
        SharedPreferences sharedPreferences = sContext.getSharedPreferences("MiGameSDK", Context.MODE_PRIVATE);
        // Restores the website URL that an earlier successful role info response persisted.
        sGameCommunityWebUrl = sharedPreferences.getString("OfficialWebsite", "");
        JSONObject json = getJsonObject();
        try {
            json.put("t", "ini");
            Log.e("MiGameAnalytic", json.toString());
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result of the init send gates every later event method.
        sInitialized = MiGameHttpTool.sendStatistics(sJsonCode);
        return sInitialized;
    }

    /**
     * 新用户注册
     *
     * @param roleId    游戏角色ID
     * @param roleLevel 游戏角色等级
     */
    public static boolean Register(String roleId, String roleLevel) {
        // Needs an earlier successful Initialize and a non-empty role id and level.
        if (!sInitialized || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleLevel)) {
            return false;
        }
        // When getDate() has changed since the last init, the init event is reported again first;
        // if that report fails, this event is dropped and false is returned.
        if (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel)) {
            return false;
        }

        Log.i(TAG, "Register:[roleId:" + roleId + ",roleLevel:" + roleLevel + "]");
        // Stored so that later events with no role argument, such as onPause, report this role.
        sRoleId = roleId;
        sRoleLevel = roleLevel;
        JSONObject json = getJsonObject();
        try {
            // Replaces the default t value set by getJsonObject with this event's code.
            json.put("t", "reg");
            json.put("u", roleId);
            json.put("l", roleLevel);
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the send result; there is no retry.
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /**
     * 用户登录
     *
     * @param roleId 游戏角色ID
     * @param level  游戏角色等级
     */
    public static boolean Login(String roleId, String level) {
        if (!sInitialized || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(level)) {
            return false;
        }
        if (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel)) {
            return false;
        }

        Log.i(TAG, "Login:[" + "roleId:" + roleId + ",level:" + level + "]");
        // Same flow as Register but with the event code hd; the given role replaces the stored
        // one.
        sRoleId = roleId;
        sRoleLevel = level;
        JSONObject json = getJsonObject();
        try {
            json.put("t", "hd");
            json.put("u", sRoleId);
            json.put("l", sRoleLevel);
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /**
     * 用户升级时调用
     *
     * @param roleLevel 游戏角色等级
     */
    public static boolean RoleLevelUpgrade(String roleLevel) {
        if (!sInitialized || TextUtils.isEmpty(roleLevel)) {
            return false;
        }
        if (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel)) {
            return false;
        }

        Log.i(TAG, "RoleLevelUpgrade:[roleLevel:" + roleLevel + "]");
        sRoleLevel = roleLevel;
        JSONObject json = getJsonObject();
        try {
            json.put("t", "up");
            // Uses the stored role id, so the new level is reported against the last role seen, or
            // against an empty id if none was seen.
            json.put("u", sRoleId);
            json.put("l", roleLevel);
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /**
     * 用户充值时，发服务器之前调用此函数
     *
     * @param roleId    游戏角色ID
     * @param roleLevel 游戏角色等级
     * @param cent      充值金额（单位:分）
     */
    public static boolean BeforeRecharge(String roleId, String roleLevel, String cent) {
        // Only the amount is required; the role id and level may be empty.
        if (!sInitialized || TextUtils.isEmpty(cent)) {
            return false;
        }
        if (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel)) {
            return false;
        }

        Log.i(TAG, "BeforeRecharge:[" + "roleId:" + roleId + ",roleLevel:" + roleLevel + ",cent:" + cent + "]");
        // Empty role arguments keep the stored values. For example, after Login("42","5"), a call
        // with an empty roleId still reports u=42.
        if (!TextUtils.isEmpty(roleId)) {
            sRoleId = roleId;
        }
        if (!TextUtils.isEmpty(roleLevel)) {
            sRoleLevel = roleLevel;
        }
        JSONObject json = getJsonObject();
        try {
            json.put("t", "pay");
            json.put("u", sRoleId);
            json.put("l", sRoleLevel);
            // The amount string is forwarded without being parsed.
            json.put("p", cent);
            // s marks this as the report sent before the server call; AfterRecharge sends the same
            // pay event with s set to suc.
            json.put("s", "before");
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /**
     * 用户充值时，发服务器之后调用此函数
     *
     * @param roleId    游戏角色ID
     * @param roleLevel 游戏角色等级
     * @param cent      充值金额（单位:分）
     */
    public static boolean AfterRecharge(String roleId, String roleLevel, String cent) {
        if (!sInitialized || TextUtils.isEmpty(cent)) {
            return false;
        }
        if (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel)) {
            return false;
        }

        Log.i(TAG, "AfterRecharge:[" + "roleId:" + roleId + ",roleLevel:" + roleLevel + ",cent:" + cent + "]");
        if (!TextUtils.isEmpty(roleId)) {
            sRoleId = roleId;
        }
        if (!TextUtils.isEmpty(roleLevel)) {
            sRoleLevel = roleLevel;
        }
        JSONObject json = getJsonObject();
        try {
            json.put("t", "pay");
            json.put("u", sRoleId);
            json.put("l", sRoleLevel);
            json.put("p", cent);
            // This is the only field that differs from BeforeRecharge's payload.
            json.put("s", "suc");
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /**
     * 应用从后台显示到前台时调用
     */
    public static boolean onResume() {
        // Initializes again on a date change, like the event methods, but sends nothing itself.
        if (!sInitialized || (!sInitTime.equals(InfoUtils.getDate()) && !Initialize(sContext, sAppId, sGameChannel))) {
            return false;
        }

        Log.i(TAG, "onResume");
        // Only the first resume of a session sets the start, so repeated onResume calls without an
        // onPause do not shorten the measured time.
        if (sStartTime == 0) {
            sStartTime = System.currentTimeMillis() / 1000;
        }
        return true;
    }

    /**
     * 应用从前台切换到后台时调用
     */
    public static boolean onPause() {
        // Returns false when onResume opened no session, which also makes a second onPause do
        // nothing.
        if (sStartTime == 0 || !sInitialized || (!sInitTime.equals(InfoUtils.getDate())
                && !Initialize(sContext, sAppId, sGameChannel))) {
            return false;
        }

        Log.i(TAG, "onPause");
        long stopTime = System.currentTimeMillis() / 1000;
        // Duration in seconds. For example, a start of 1000 and a stop of 1090 give p=90, with
        // c=1000 and le=1090.
        long during = stopTime - sStartTime;
        JSONObject json = getJsonObject();
        try {
            json.put("t", "ti");
            json.put("u", sRoleId);
            json.put("l", sRoleLevel);
            json.put("c", String.valueOf(sStartTime));
            json.put("le", String.valueOf(stopTime));
            json.put("p", String.valueOf(during));
            sJsonCode = URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before the send, so the session closes even when the send fails.
        sStartTime = 0;
        return MiGameHttpTool.sendStatistics(sJsonCode);
    }

    /*
     * 官网初始化
     * 通过MiGameRoleConfig回调通知游戏官网状态，
     * 回调为MiGameOfficialWebsiteStatus.Close时代表官网关闭
     * */
    public static void OfficeWebsiteInitialize(String token, final MiGameRoleConfig config) {
        // The token is kept for OfficialWebsite, which passes it on to the activity.
        sToken = token;
        MiGameHttpTool.getRoleInfo(sToken, new MiGameRoleConfigCallback() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void config(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int resultCode = jsonObject.getInt("resultCode");
                    // Only a 200 result updates the fields; any other code leaves the earlier
                    // values in place and still notifies the caller below.
                    if (resultCode == 200) {
                        JSONObject resultBody = jsonObject.getJSONObject("resultBody");
                        // A missing key throws JSONException; fields assigned before the failing
                        // key keep their new values.
                        sRoleId = resultBody.getJSONObject("role").getString("roleId");
                        sRoleLevel = resultBody.getJSONObject("role").getString("level");
                        sEntryStatus = resultBody.getInt("entryStatus");
                        sUpdateStatus = resultBody.getInt("updateStatus");
                        sCommunityStatus = resultBody.getInt("communityStatus");
                        sGameCommunityWebUrl = resultBody.getString("gameCommunityWebUrl");
                        // sContext is null until Initialize has run, and in that case the URL is
                        // kept only in memory.
                        if (sContext != null) {
                        SharedPreferences sharedPreferences = sContext.getSharedPreferences("MiGameSDK", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("OfficialWebsite", sGameCommunityWebUrl);
                        editor.apply();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure sets the entry status to 1, which leaves the website entry
                    // open if a URL is already known.
                    sEntryStatus = 1;
                    e.printStackTrace();
                }

                // 回到主线程通知官网状态
                Handler handler = new Handler(Looper.getMainLooper()) {
                    {
                        try {
                            Pile.class.getName();
                        } catch (Exception e1) {}
                    }

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (config != null) {
                            // Close wins when entry is off or no URL is known. Otherwise
                            // updateStatus 0 gives Normal and any other value gives Notification;
                            // for example, entry 1 with a URL and updateStatus 2 gives
                            // Notification.
                            if (sEntryStatus == 0 || TextUtils.isEmpty(sGameCommunityWebUrl)) {
                                config.config(MiGameOfficialWebsiteStatus.Close);
                            } else if (sUpdateStatus == 0) {
                                config.config(MiGameOfficialWebsiteStatus.Normal);
                            } else {
                                config.config(MiGameOfficialWebsiteStatus.Notification);
                            }
                        }
                    }
                };
                // Delivers the decision to the main thread through handleMessage.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /*
     *进入官网
     *url为官网链接，由游戏自己提供
     *注：传入url后则只显示该url链接的官网页面
     *url为空时显示OfficeWebsiteInitialize获取到的链接的官网页面
     * */
    public static boolean OfficialWebsite(Activity activity, String url, MiGameOfficialWebsiteCallback finish) {
        // Requires an entry status of exactly 1, which a role info response or a failed parse
        // sets, plus a URL taken from the argument or from storage.
        if (activity == null || sToken == null || sEntryStatus != 1
                || (TextUtils.isEmpty(sGameCommunityWebUrl) && TextUtils.isEmpty(url))) {
            return false;
        }
        // Stored statically on the activity class; each launch replaces the previous callback.
        OfficialWebsiteActivity.sGameOfficialWebsiteCallback = finish;
        Intent intent = new Intent(activity, OfficialWebsiteActivity.class);
        // A non-empty url argument takes priority over the stored website URL.
        intent.putExtra("url", TextUtils.isEmpty(url) ? sGameCommunityWebUrl : url);
        intent.putExtra("token", sToken);
        intent.putExtra("communityStatus", sCommunityStatus);
        activity.startActivity(intent);

        return true;
    }

    /*
     *官网功能作为普通网页使用
     *url为普通网页链接，由游戏自己提供
     * */
    public static boolean Website(Activity activity, String url, MiGameOfficialWebsiteCallback finish) {
        // Skips the token and status checks, so it works without OfficeWebsiteInitialize; only a
        // URL is needed.
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }

        OfficialWebsiteActivity.sGameOfficialWebsiteCallback = finish;
        Intent intent = new Intent(activity, OfficialWebsiteActivity.class);
        intent.putExtra("url", url);
        // The token and status extras are sent empty.
        intent.putExtra("token", "");
        intent.putExtra("communityStatus", "");
        activity.startActivity(intent);

        return true;
    }

    /*
     *官网分享结果通知
     *result分享成功为true，分享失败和取消为false
     * */
    public static void OfficialWebsiteShareResultNotification(boolean result) {
        // Broadcasts the share result with OfficialWebsiteActivity's action. sContext comes from
        // Initialize, so Initialize must have run before this call.
        Intent intent = new Intent();
        intent.setAction(OfficialWebsiteActivity.OFFICIAL_WEBSITE_NOTIFICATION_ACTION);
        intent.putExtra("shareResult", result);
        sContext.sendBroadcast(intent);
    }

    /**
     * Builds the keys shared by every event: device info, app id and version, SDK version, channel
     * and sub-channel, platform a, user agent, model, OS version and operator. Callers then
     * overwrite t. It needs sContext and sGameChannel from Initialize.
     */
    private static JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", "ini");
            json.put("i", InfoUtils.getInformation(sContext));
            // The ifa device id is read only for the XiaoMi channel; other channels send it empty.
            if (sGameChannel.equals(MiGameChannel.XiaoMi)) {
                json.put("ifa", ImeiUtils.getNewDeviceId(sContext));
            } else {
                json.put("ifa", "");
            }
            json.put("g", sAppId);
            json.put("v", InfoUtils.getAppVersion(sContext));
            json.put("sv", "1.1.4");
            json.put("ch", InfoUtils.getChannel(sContext, sGameChannel));
            String cid = InfoUtils.getSubChannel(sContext, sGameChannel);
            // cid is left out entirely when there is no sub-channel.
            if (cid != null) {
                json.put("cid", cid);
            }
            json.put("pl", "a");
            json.put("ua", InfoUtils.get_phone_ua());
            json.put("m", InfoUtils.getModel());
            json.put("os", InfoUtils.getOsVersion());
            json.put("cr", InfoUtils.getOperator(sContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the URL-Base64 form of a JSON holding i and, on the XiaoMi channel, ifa. Unlike
     * getJsonObject, it leaves ifa out rather than empty on other channels. It returns an empty
     * string only if UTF-8 encoding throws.
     */
    public static String getDeviceId() {
        JSONObject json = new JSONObject();
        try {
            json.put("i", InfoUtils.getInformation(sContext));
            if (sGameChannel.equals(MiGameChannel.XiaoMi)) {
                json.put("ifa", ImeiUtils.getNewDeviceId(sContext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes only ch and, when present, cid, in the same way as getDeviceId.
     */
    public static String getChannelId() {
        JSONObject json = new JSONObject();
        try {
            json.put("ch", InfoUtils.getChannel(sContext, sGameChannel));
            String cid = InfoUtils.getSubChannel(sContext, sGameChannel);
            if (cid != null) {
                json.put("cid", cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return URLBase64.encode(json.toString().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
