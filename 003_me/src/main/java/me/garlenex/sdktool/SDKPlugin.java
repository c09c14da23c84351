/*
 * Exposes one string-and-primitive facade over many feature proxies (user, channel, event logging,
 * payment, push, share, chat and voice, media, photos, web, HTTP and others). Nearly every method
 * fetches the matching proxy singleton through getInstance() and forwards the call unchanged.
 * Where the caller works in text, incoming JSON strings are parsed into JSONObject or entity
 * objects before forwarding, and results going back are turned into strings. Several methods
 * replace a null result with an empty value ("", "{}" or a zero-length array) so the caller never
 * receives null from them. init wires SDKFactory and SDK to the application context.
 */
package me.garlenex.sdktool;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import me.garlenex.sdktool.entity.LogRoleInfo;
import me.garlenex.sdktool.entity.PayOrderInfo;
import me.garlenex.sdktool.entity.ShareContent;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.sdkProxy.AccelerationSDK;
import me.garlenex.sdktool.sdkProxy.ChannelSDK;
import me.garlenex.sdktool.sdkProxy.CommunitySDK;
import me.garlenex.sdktool.sdkProxy.CrashLogSDK;
import me.garlenex.sdktool.sdkProxy.FileExploreSDK;
import me.garlenex.sdktool.sdkProxy.GamepadSDK;
import me.garlenex.sdktool.sdkProxy.HttpSDK;
import me.garlenex.sdktool.sdkProxy.KscMonitorSDK;
import me.garlenex.sdktool.sdkProxy.LivePushSDK;
import me.garlenex.sdktool.sdkProxy.LogSDK;
import me.garlenex.sdktool.sdkProxy.MediaPlaySDK;
import me.garlenex.sdktool.sdkProxy.MediaRecordSDK;
import me.garlenex.sdktool.sdkProxy.PaySDK;
import me.garlenex.sdktool.sdkProxy.PhotographSDK;
import me.garlenex.sdktool.sdkProxy.PlayerServiceSDK;
import me.garlenex.sdktool.sdkProxy.PushSDK;
import me.garlenex.sdktool.sdkProxy.ShareSDK;
import me.garlenex.sdktool.sdkProxy.ShopSDK;
import me.garlenex.sdktool.sdkProxy.TalkSDK;
import me.garlenex.sdktool.sdkProxy.UserSDK;
import me.garlenex.sdktool.sdkProxy.VoipSDK;
import me.garlenex.sdktool.sdkProxy.WebBrowserSDK;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

/**
 * Holds no state of its own beyond the singleton reference; feature state lives in the proxy
 * singletons it forwards to.
 */
public class SDKPlugin {
    /**
     * Lazily assigned by getInstance on first use and then reused for the life of the process.
     */
    private static SDKPlugin instance = null;

    /**
     * Private so instances come only from getInstance.
     */
    private SDKPlugin() {
        try {
            // Refers to the Pile class while the singleton is built; any Exception thrown here is
            // swallowed so construction still completes.
            Pile.class.getName();
        } catch (Exception e) {

        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * there is no locking around the null check.
     */
    public static SDKPlugin getInstance() {
        if(instance == null) {
            instance = new SDKPlugin();
        }
        return instance;
    }
    /**
     * 初始化sdk
     */
    public void init(Activity activity) {
        // SDKFactory is initialised only when it has no config yet, so calling init again does not
        // re-run the factory setup; both steps use the Application rather than the Activity.
        if (SDKFactory.getInstance().getSDKConfig() == null)
            SDKFactory.getInstance().init(activity.getApplication());
        // SDK.init runs on every init call, after the factory step, so the factory config is in
        // place first.
        SDK.getInstance().init(activity.getApplication());
    }
    /**
     * 设置日志等级
     */
    public void setLogLevel(int logLevel) {
        // Writes a static field, so the level applies to all LogUtils output in the process, not
        // just to this facade.
        LogUtils.logLevel = logLevel;
    }

    /**
     * 登录
     */
    public void login() {
        UserSDK.getInstance().login();
    }

    /**
     * 切换登录
     */
    public void switchLogin() {
        UserSDK.getInstance().switchLogin();
    }

    /**
     * 登出
     */
    public void logout() {
        UserSDK.getInstance().logout();
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        return UserSDK.getInstance().isLogin();
    }

    /**
     * 获取SID
     */
    public String getSid() {
        return UserSDK.getInstance().getSid();
    }

    /**
     * 存储SID
     */
    public void saveSid(String sid) {
        UserSDK.getInstance().saveSid(sid);
    }

    /**
     * 获取UID
     */
    public String getUid() {
        return UserSDK.getInstance().getUid();
    }

    /**
     * 存储UID
     */
    public void saveUid(String uid) {
        UserSDK.getInstance().saveUid(uid);
    }

    /**
     * Converts the proxy's login params to text; a null object becomes "{}", so the caller always
     * gets a parseable JSON object string.
     */
    public String getChannelLoginParams() {
        JSONObject jsonObject = UserSDK.getInstance().getChannelLoginParams();
        if(jsonObject != null) {
            return jsonObject.toString();
        } else {
            return new JSONObject().toString();
        }
    }

    /**
     * 游戏请求退出
     */
    public boolean reqExitGame() {
        // The exit request goes to ChannelSDK, while confirmExitGame below goes to SDK, so the two
        // steps reach different objects.
        return ChannelSDK.getInstance().reqExitGame();
    }

    /**
     * 确认退出
     */
    public void confirmExitGame() {
        // Exits through SDK.exitGame; it runs whatever reqExitGame returned and performs no check
        // of its own.
        SDK.getInstance().exitGame();
    }

    /**
     * 获得打包服渠道
     */
    public int getChannel() {
        // Read from SDK, unlike getChannelID below, which reads ChannelSDK; the two values come
        // from different sources.
        return SDK.getInstance().getChannel();
    }

    public int getChannelID() {
        return ChannelSDK.getInstance().getChannelId();
    }

    public String getChannelAppId() {
        return ChannelSDK.getInstance().getChannelAppId();
    }

    /**
     * Starts from the channel's custom params and, when server meta info is available, copies its
     * "libraMeta" value into that same object before turning it into a string.
     */
    public String getChannelCustomParams() {
        JSONObject channelJsonObject = ChannelSDK.getInstance().getChannelCustomParams();

        // logGetServerMetaInfo returns "" rather than null, so an absent value fails the isEmpty
        // test and the merge is skipped.
        String infoString = logGetServerMetaInfo();
        if (infoString != null && !infoString.isEmpty()) {
            try {
                // For example, server meta info {"libraMeta":"x","other":1} gives libraMeta "x",
                // which is written into the channel object; the "other" key is not copied.
                JSONObject jsonObject = JSONUtils.getJsonObject(infoString);

                String libraMetaInfo = JSONUtils.getString(jsonObject, "libraMeta");
                JSONUtils.setValue(channelJsonObject, "libraMeta", libraMetaInfo);
            } catch (Exception e) {
                // A failure while parsing or copying is printed and ignored, so the channel params
                // are still returned, just without libraMeta.
                e.printStackTrace();
            }

        }

        // This logs the final merged params, including libraMeta when it was added, under the
        // "garlenex" tag.
        Log.d("garlenex", "getChannelCustomParams:" + channelJsonObject.toString());

        // Serialises the same object that was logged, so the returned text matches the log line.
        return channelJsonObject.toString();
    }

    /**
     * 获得渠道的名称
     */
    public String getChannelName() {
        return ChannelSDK.getInstance().getChannelName();
    }

    /**
     * 账号创建
     */
    public boolean onAccountCreate(String roleInfoJson) {
        // Like each event method from here down to onBattleFinish: the JSON string is parsed,
        // turned into a LogRoleInfo, and LogSDK's boolean result is returned. The parse result
        // goes to parseFromJson with no null check of its own.
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onAccountCreate(info);
    }

    /**
     * 账号进入
     */
    public boolean onAccountEnter(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onAccountEnter(info);
    }

    /**
     * 角色创建
     */
    public boolean onRoleCreate(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onRoleCreate(info);
    }

    /**
     * 角色进入游戏
     */
    public boolean onRoleEnter(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onRoleEnter(info);
    }

    /**
     * 角色退出游戏
     */
    public boolean onRoleExit(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onRoleExit(info);
    }

    /**
     * 角色升级
     */
    public boolean onRoleLevelUp(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onRoleLevelUp(info);
    }

    /**
     * 充值下单前
     */
    public boolean beforeRecharge(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().beforeRecharge(info);
    }

    /**
     * 充值下单后
     */
    public boolean afterRecharge(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().afterRecharge(info);
    }

    /**
     * 战斗开始
     */
    public boolean onBattleStart(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        return LogSDK.getInstance().onBattleStart(info);
    }

    /**
     * 战斗结束
     */
    public boolean onBattleFinish(String roleInfoJson) {
        LogRoleInfo info = LogRoleInfo.parseFromJson(JSONUtils.getJsonObject(roleInfoJson));
        // onBattleFinish forwards to LogSDK.onBattleEnd; the name differs between the two layers.
        return LogSDK.getInstance().onBattleEnd(info);
    }

    /**
     * 获取服务器的JSON格式
     */
    public String logGetServerMetaInfo() {
        String infoString = LogSDK.getInstance().getServerMetaInfo();
        // A null from LogSDK becomes "", which is what lets getChannelCustomParams treat "absent"
        // and "empty" the same way.
        return infoString == null ? "" : infoString;
    }

    /**
     * 初始化加速
     */
    public void initAcceleration() {
        AccelerationSDK.getInstance().initSDK();
    }

    /**
     * 启用加速
     */
    public void enableAcceleration() {
        AccelerationSDK.getInstance().enable();
    }

    /**
     * 禁用加速
     */
    public void disableAcceleration() {
        AccelerationSDK.getInstance().disable();
    }

    /**
     * 是否开启加速
     */
    public boolean isEnableAcceleration() {
        return AccelerationSDK.getInstance().isEnable();
    }

    /**
     * 是否为代理加速
     */
    public boolean isProxyAcceleration() {
        return AccelerationSDK.getInstance().isProxy();
    }

    /**
     * 是否可以开启加速
     */
    public boolean canEnableAcceleration() {
        return AccelerationSDK.getInstance().canEnable();
    }

    /**
     * 设置用户ID和Token
     */
    public void setAccelerationUserToken(String userId, String token) {
        // Both values are passed as given; this facade does not check or store them.
        AccelerationSDK.getInstance().setUserToken(userId, token);
    }

    /**
     * 获取网络延时
     */
    public int getAccelerationNetDelay() {
        return AccelerationSDK.getInstance().getNetDelay();
    }

    /**
     * 获得加速效果
     */
    public float getAccelerationEffect() {
        return AccelerationSDK.getInstance().getAccelEffect();
    }

    /**
     * 是否有按键按下
     */
    public boolean isKeyDown(int[] keys) {
        // The key array is passed through unchanged, so its contents and any null are handled by
        // GamepadSDK.
        return GamepadSDK.getInstance().isKeyDown(keys);
    }

    /**
     * 设置手柄震动
     */
    public void vibrateGamepad(int milliseconds, float strength) {
        // Duration and strength are forwarded as given, with no range checks here.
        GamepadSDK.getInstance().vibrate(milliseconds, strength);
    }

    /**
     * 获取渠道支付参数
     */
    public String getChannelPayParams() {
        // A null object becomes "", unlike getChannelLoginParams, which returns "{}" in the same
        // case.
        JSONObject object = PaySDK.getInstance().getChannelPayParams();
        return object != null ? object.toString() : "";
    }

    /**
     * 获取渠道支付后回调函数的执行参数
     */
    public String getChannelAfterPayParams() {
        // Same null-to-empty-string rule as getChannelPayParams.
        JSONObject object = PaySDK.getInstance().getChannelAfterPayParams();
        return object != null ? object.toString() : "";
    }

    /**
     * 去进行支付操作
     */
    public void pay(String jsonPayInfo) {
        // Parsing the order JSON happens here so PaySDK receives a PayOrderInfo object rather than
        // text.
        JSONObject obj = JSONUtils.getJsonObject(jsonPayInfo);
        // When parsing yields null, no payment is started and the caller receives no signal, since
        // the method returns void.
        if(obj != null) {
            PayOrderInfo payInfo = PayOrderInfo.parseJson(obj);
            PaySDK.getInstance().pay(payInfo);
        }
    }

    /**
     * 注册推送
     */
    public boolean pushRegister() {
        return PushSDK.getInstance().registerPush();
    }

    /**
     * 注销推送
     */
    public boolean pushUnregister() {
        return PushSDK.getInstance().unregisterPush();
    }

    /**
     * 设置推送用户账号
     */
    public boolean pushSetUserAccount(String userAccount) {
        return PushSDK.getInstance().setUserAccount(userAccount);
    }

    /**
     * 清除用户账号
     */
    public boolean pushUnsetUserAccount() {
        return PushSDK.getInstance().unsetUserAccount();
    }

    /**
     * 推送消息标签添加
     */
    public boolean pushAddTag(String tag) {
        return PushSDK.getInstance().addTag(tag);
    }

    /**
     * 删除推送消息标签
     */
    public boolean pushDelTag(String tag) {
        return PushSDK.getInstance().delTag(tag);
    }

    /**
     * 删除所有推送消息标签
     */
    public boolean pushDelTags() {
        return PushSDK.getInstance().delTags();
    }

    /**
     * 暂停推送
     */
    public boolean pushPausePush() {
        return PushSDK.getInstance().pausePush();
    }

    /**
     * 恢复推送
     */
    public boolean pushResumePush() {
        return PushSDK.getInstance().resumePush();
    }

    /**
     * 设置推送接收时间
     */
    public boolean pushSetReceiveTime(int startHour, int startMinute, int endHour, int endMinute) {
        return PushSDK.getInstance().setReceiveTime(startHour, startMinute, endHour, endMinute);
    }

    /**
     * 清除推送接收时间
     */
    public boolean pushUnsetReceiveTime() {
        return PushSDK.getInstance().unsetReceiveTime();
    }

    /**
     * 分享
     */
    public boolean share(int platform, String content) {
        // The content string is parsed before the platform is consulted, so bad JSON
        // short-circuits the call.
        JSONObject obj = JSONUtils.getJsonObject(content);
        if(obj != null) {
            ShareContent shareContent = ShareContent.parseJson(obj);
            return ShareSDK.getInstance().Share(platform, shareContent);
        }
        // Reached only when the content did not parse to an object; ShareSDK is not called in that
        // case.
        return false;
    }

    /**
     * 分享平台是否存在
     */
    public boolean shareIsSupportPlatform(int platform) {
        return ShareSDK.getInstance().isSupportPlatform(platform);
    }

    /**
     * 启用Crash日志
     */
    public void enableCrashLog() {
        CrashLogSDK.getInstance().EnableLog();
    }

    /**
     * 禁用Crash日志
     */
    public void disableCrashLog() {
        CrashLogSDK.getInstance().DisableLog();
    }

    /**
     * 是否启用了Crash日志
     */
    public boolean isEnableCrashLog() {
        return CrashLogSDK.getInstance().IsEnableLog();
    }

    /**
     * 上传日志
     */
    public void uploadLog(String message, String stack) {
        CrashLogSDK.getInstance().UploadLog(message, stack);
    }

    /**
     * 添加自定义参数
     */
    public void addCrashLogUserParams(String key, String value) {
        CrashLogSDK.getInstance().AddUserParams(key, value);
    }

    /**
     * 删除自定义参数
     */
    public void delCrashLogUserParams(String key) {
        CrashLogSDK.getInstance().DelUserParams(key);
    }

    /**
     * 打开直播推流
     */
    public void openLivePush() {
        LivePushSDK.getInstance().open();
    }

    /**
     * 关闭直播推流
     */
    public void closeLivePush() {
        LivePushSDK.getInstance().close();
    }

    /**
     * 开启直播推流声音
     */
    public void openLivePushMic() {
        LivePushSDK.getInstance().openMic();
    }

    /**
     * 关闭直播推流声音
     */
    public void closeLivePushMic() {
        LivePushSDK.getInstance().closeMic();
    }

    /**
     * 暂停直播推流
     */
    public void pauseLivePush() {
        LivePushSDK.getInstance().pause();
    }

    /**
     * 恢复直播推流
     */
    public void resumeLivePush() {
        LivePushSDK.getInstance().resume();
    }

    /**
     * 销毁推流
     */
    public void destroyLivePush() {
        LivePushSDK.getInstance().destroy();
    }

    /**
     * The parsed object goes to TalkSDK even if parsing yields null; no fallback object is built
     * here.
     */
    public boolean talkInitSDK(String jsonParams) {
        JSONObject params = JSONUtils.getJsonObject(jsonParams);
        return TalkSDK.getInstance().initSDK(params);
    }

    /**
     * 发送频道消息
     */
    public boolean talkSendMessage(String jsonStr) {
        // Parsing and sending share one try block, so an Exception from either is swallowed and
        // the method returns false.
        try {
            TalkMessageContent content = TalkMessageContent.ParseFromJSON(JSONUtils.getJsonObject(jsonStr));
            return TalkSDK.getInstance().sendMessage(content);
        } catch (Exception e) { }
        return false;
    }

    /**
     * 同步用户消息
     */
    public boolean talkSyncUserMessage(String userId) {
        return TalkSDK.getInstance().syncUserMessage(userId);
    }

    /**
     * 同步群组消息
     */
    public boolean talkSyncGroupMessage(String groupId) {
        return TalkSDK.getInstance().syncGroupMessage(groupId);
    }

    /**
     * 设置同步条数
     */
    public boolean talkSetSyncLimit(int limit) {
        return TalkSDK.getInstance().setSyncLimit(limit);
    }

    /**
     * 拉取用户旧消息
     */
    public boolean talkPullUserOldMessage(String msgSeq, int limit) {
        return TalkSDK.getInstance().pullUserOldMessage(msgSeq, limit);
    }

    /**
     * 拉取群组旧消息
     */
    public boolean talkPullGroupOldMessage(String groupId, String msgSeq, int limit) {
        return TalkSDK.getInstance().pullGroupOldMessage(groupId, msgSeq, limit);
    }

    /**
     * 开始录音
     */
    public boolean talkStartRecord() {
        return TalkSDK.getInstance().startRecord();
    }

    /**
     * 结束录音
     */
    public boolean talkStopRecord() {
        return TalkSDK.getInstance().stopRecord();
    }

    /**
     * 设置扬声器
     */
    public boolean talkSetSpeakerphone(boolean on) {
        return TalkSDK.getInstance().setSpeakerphone(on);
    }

    /**
     * 播放录音
     */
    public boolean talkPlayVoice(String url) {
        return TalkSDK.getInstance().playVoice(url);
    }

    /**
     * 停止播放录音
     */
    public boolean talkStopVoice() {
        return TalkSDK.getInstance().stopVoice();
    }

    /**
     * 销毁
     */
    public boolean talkDestroy() {
        return TalkSDK.getInstance().destroy();
    }

    /**
     * 获得语音SDK版本
     */
    public String talkGetVersion() {
        return TalkSDK.getInstance().getVersion();
    }

    /**
     * 语音引擎初始化
     */
    public boolean voipInitSDK(String jsonStr) {
        // As with talkInitSDK, the parse result is forwarded without a null check.
        JSONObject params = JSONUtils.getJsonObject(jsonStr);
        return VoipSDK.getInstance().initSDK(params);
    }

    /**
     * 加入语音频道
     */
    public boolean voipEnterConference(String conferenceId) {
        return VoipSDK.getInstance().enterConference(conferenceId);
    }

    /**
     * 退出语音频道
     */
    public boolean voipExitConference() {
        return VoipSDK.getInstance().exitConference();
    }

    /**
     * 启动语音引擎
     */
    public boolean voipOpenEngine() {
        return VoipSDK.getInstance().openEngine();
    }

    /**
     * 停止语音引擎
     */
    public boolean voipCloseEngine() {
        return VoipSDK.getInstance().closeEngine();
    }

    /**
     * 启用本地音频
     */
    public boolean voipOpenMic() {
        return VoipSDK.getInstance().openMic();
    }

    /**
     * 停用本地音频
     */
    public boolean voipCloseMic() {
        return VoipSDK.getInstance().closeMic();
    }

    /**
     * 指定音量提示的间隔
     */
    public boolean voipEnableAudioVolumeIndication(int interval, int smooth) {
        return VoipSDK.getInstance().enableAudioVolumeIndication(interval, smooth);
    }

    /**
     * 语音屏蔽指定玩家
     */
    public boolean voipMuteUser(String globalUid, boolean muted) {
        return VoipSDK.getInstance().muteUser(globalUid, muted);
    }

    /**
     * 隐藏WebView
     */
    public boolean webHide(int style) {
        return WebBrowserSDK.getInstance().hide(style);
    }

    /**
     * 加载Url
     */
    public boolean webLoadUrl(int style, String url) {
        return WebBrowserSDK.getInstance().loadUrl(style, url);
    }

    /**
     * 加载相对资源路径
     */
    public boolean webLoadHTMLFile(int style, String htmlName) {
        return WebBrowserSDK.getInstance().loadHTMLFile(style, htmlName);
    }

    /**
     * 设置内边距
     */
    public boolean webSetInnerMargins(int left, int top, int right, int bottom) {
        return WebBrowserSDK.getInstance().setInnerMargins(left, top, right, bottom);
    }

    /**
     * 打开文件浏览器
     */
    public void fileOpenExplore(String subPath, String filter) {
        FileExploreSDK.getInstance().openFileExplore(subPath, filter);
    }

    /**
     * 开始录音
     */
    public void mediaStartRecordAudio() {
        MediaRecordSDK.getInstance().startRecordAudio();
    }

    /**
     * 停止录音
     */
    public void mediaStopRecordAudio() {
        MediaRecordSDK.getInstance().stopRecordAudio();
    }

    /**
     * 暂停录音
     */
    public void mediaPauseRecordAudio() {
        MediaRecordSDK.getInstance().pauseRecordAudio();
    }

    /**
     * 恢复录音
     */
    public void mediaResumeRecordAudio() {
        MediaRecordSDK.getInstance().resumeRecordAudio();
    }

    /**
     * 播放音频
     */
    public void mediaPlayAudio(String audioPath) {
        MediaPlaySDK.getInstance().startPlayAudio(audioPath);
    }

    /**
     * 停止播放音频
     */
    public void mediaStopPlayAudio() {
        MediaPlaySDK.getInstance().stopPlayAudio();
    }

    /**
     * 暂停播放音频
     */
    public void mediaPausePlayAudio() {
        MediaPlaySDK.getInstance().pausePlayAudio();
    }

    /**
     * 恢复播放音频
     */
    public void mediaResumePlayAudio() {
        MediaPlaySDK.getInstance().resumePlayAudio();
    }

    /**
     * 获取音频长度
     */
    public long mediaGetAudioLength(String audioPath) {
        return MediaPlaySDK.getInstance().getAudioLength(audioPath);
    }

    /**
     * 打开相册
     */
    public void photoOpenAlbum(String jsonParams) {
        PhotographSDK.getInstance().openPhotoAlbum(jsonParams);
    }

    /**
     * 打开拍照
     */
    public void photoOpenTake() {
        PhotographSDK.getInstance().openTakePhoto();
    }

    /**
     * 获取图片数据
     */
    public byte[] photoGetImageDatas(String imagePath) {
        // A null from the proxy becomes a zero-length array, so callers can always read length
        // without a null test.
        byte[] bytes = PhotographSDK.getInstance().getImageDatas(imagePath);
        // A fresh empty array is made on each null result; the empty array is not shared between
        // calls.
        return bytes == null ? new byte[] { } : bytes;
    }

    /**
     * 获取缩略图图片数据
     */
    public byte[] photoGetThumbImageDatas(String imagePath, int destWidth, int destHeight) {
        // Same null-to-empty rule as photoGetImageDatas; the target width and height are forwarded
        // unchanged.
        byte[] bytes = PhotographSDK.getInstance().getThumbImageDatas(imagePath, destWidth, destHeight);
        return bytes == null ? new byte[] { } : bytes;
    }

    /**
     * 获取图片大小
     */
    public String photoGetImageSize(String imagePath) {
        // Builds a JSON object with "width" and "height" from the proxy's size array and returns
        // it as text.
        int[] sizes = PhotographSDK.getInstance().getImageSize(imagePath);
        JSONObject checkResponse = new JSONObject();
        int width = 0, height = 0;
        // Both values stay 0 unless the array has at least two entries. For example, {1920, 1080}
        // gives width 1920 and height 1080, while null or {640} gives width 0 and height 0.
        if (sizes != null && sizes.length >= 2) {
            width = sizes[0];
            height = sizes[1];
        }
        // Both keys are always written, so the caller can read them without checking for absence.
        JSONUtils.setValue(checkResponse, "width", width);
        JSONUtils.setValue(checkResponse, "height", height);
        return checkResponse.toString();
    }

    /**
     * 初始化
     */
    public void initSDK() {
        // Initialises KscMonitorSDK only; despite its general name, initSDK does not touch the
        // other proxies or init.
        KscMonitorSDK.getInstance().InitSDK();
    }

    /**
     * 战斗开始
     */
    public boolean battleStart() {
        // battleStart and battleEnd go to KscMonitorSDK, separate from onBattleStart and
        // onBattleFinish, which report to LogSDK.
        return KscMonitorSDK.getInstance().BattleStart();
    }

    /**
     * 战斗结束
     */
    public boolean battleEnd() {
        return KscMonitorSDK.getInstance().BattleEnd();
    }

    /**
     * 注册用户信息
     */
    public void setUserInfo(String userId, String userName, String serverName) {
        KscMonitorSDK.getInstance().SetUserInfo(userId, userName, serverName);
    }

    /**
     * 注册对战信息
     */
    public void setBattleInfo(String targetIp, long mapId) {
        KscMonitorSDK.getInstance().SetBattleInfo(targetIp, mapId);
    }

    /**
     * 设置UserInfo key-value数据
     */
    public void playerServiceSetUserInfo(String key, String value) {
        PlayerServiceSDK.getInstance().setUserInfo(key, value);
    }

    /**
     * 传递UserInfo数据
     */
    public void playerServiceSetUserInfoDict(String jsonStr) {
        // A string that does not parse to an object means setUserInfoDict is not called at all.
        JSONObject userInfos = JSONUtils.getJsonObject(jsonStr);
        if(userInfos != null) {
            PlayerServiceSDK.getInstance().setUserInfoDict(userInfos);
        }
    }

    /**
     * 设置服务模式
     */
    public void playerServiceSetServiceMode(int serviceMode) {
        PlayerServiceSDK.getInstance().setServiceMode(serviceMode);
    }

    /**
     * 启动服务
     */
    public void playerServiceStartService(String jsonStr) {
        // A null string is replaced by an empty object before parsing is tried.
        JSONObject param = (jsonStr == null) ? new JSONObject() : JSONUtils.getJsonObject(jsonStr);
        // A parse that yields null is also replaced by an empty object, so startService always
        // receives a non-null JSONObject.
        if(param == null) {
            param = new JSONObject();
        }
        PlayerServiceSDK.getInstance().startService(param);
    }

    /**
     * 设置UserToken
     */
    public void communitySetUserToken(String userToken) {
        CommunitySDK.getInstance().setUserToken(userToken);
    }

    /**
     * 设置UserAccount
     */
    public void communitySetUserAccount(String userAccount) {
        CommunitySDK.getInstance().setUserAccount(userAccount);
    }

    /**
     * 设置用户参数
     */
    public void communitySetUserParam(String key, String value) {
        CommunitySDK.getInstance().setUserParam(key, value);
    }

    /**
     * 打开社区
     */
    public void communityOpenCommunity(String jsonStr) {
        // Same two-step fallback as playerServiceStartService: null text or a failed parse both
        // become an empty object before openCommunity is called.
        JSONObject param = (jsonStr == null) ? new JSONObject() : JSONUtils.getJsonObject(jsonStr);
        if(param == null) {
            param = new JSONObject();
        }
        CommunitySDK.getInstance().openCommunity(param);
    }

    /**
     * 打开商店
     */
    public void shopOpen() {
        ShopSDK.getInstance().openShop();
    }

    /**
     * 关闭商店
     */
    public void shopClose() {
        ShopSDK.getInstance().closeShop();
    }

    /**
     * 支持商店
     */
    public boolean shopIsSupport() {
        return ShopSDK.getInstance().isSupportShop();
    }

    /**
     * Get请求
     */
    public boolean httpGet(int callbackId, String urlValue) {
        // callbackId is forwarded unchanged and is not checked here.
        return HttpSDK.getInstance().httpGet(callbackId, urlValue);
    }

    /**
     * Post请求
     */
    public boolean httpPost(int callbackId, String urlValue, String jsonParamsString, String jsonHeadersString) {

        // Both objects start as null and stay null when their string is missing, so HttpSDK sees
        // null rather than an empty object for absent params or headers.
        JSONObject paramsObj = null;
        JSONObject headersObj = null;
        // TextUtils.isEmpty is true for both null and "", so either skips parsing.
        if(!TextUtils.isEmpty(jsonParamsString)) {
            paramsObj = JSONUtils.getJsonObject(jsonParamsString);
        }
        if(!TextUtils.isEmpty(jsonHeadersString)) {
            headersObj = JSONUtils.getJsonObject(jsonHeadersString);
        }
        // The URL is forwarded without validation; the returned boolean comes straight from
        // HttpSDK.httpPost.
        return HttpSDK.getInstance().httpPost(callbackId, urlValue, paramsObj, headersObj);
    }
}
