/*
 * Static core of an analytics client: initialization stores the app id and key, settles the cached
 * channel, starts a new session, fetches a switch list that can turn event types off, and
 * registers foreground/background callbacks. Every game event goes through execAction, which drops
 * any event whose switchMap entry is false, wraps its params in an ActionBean and hands it to
 * LibraDataCollect to save and send. A main-looper handler runs a five-minute heartbeat and
 * personas cycle while the app is in the foreground, with parameter collection five seconds ahead
 * of each report. initLibraSDK must run before any event method, because they all use dataCollect.
 */
package com.xiaomi.librasdk.libraSDK;

import android.app.Application;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.librasdk.info.DeviceInfoUtil;
import com.xiaomi.librasdk.info.SdkInfo;
import com.xiaomi.librasdk.network.NetworkUtils;
import com.xiaomi.librasdk.util.ActivityTracker;
import com.xiaomi.librasdk.util.LogUtils2;
import com.xiaomi.librasdk.util.SessionStore;
import com.xiaomi.librasdk.util.StorageUtils;
import com.xiaomi.librasdk.util.channel.ChannelUtil2;
import com.google.gson.Gson;
import com.xiaomi.librasdk.libraSDK.bean.ActionBean;
import com.xiaomi.librasdk.libraSDK.bean.MetaData;
import com.xiaomi.librasdk.libraSDK.bean.ParamsBean;
import com.xiaomi.librasdk.libraSDK.bean.PersonasExtBean;
import com.xiaomi.librasdk.libraSDK.bean.SwitchData;
import com.xiaomi.librasdk.libraSDK.bean.SwitchRequestBean;
import com.xiaomi.librasdk.libraSDK.bean.SwitchResponseBean;

import java.util.List;

import me.zyn.piling.Pile;

public class LibraSDKImpl {
    private static final String TAG = "LibraSDK";
    /**
     * Message codes for MyHandler: TIMED_TASK_INFO sends the heartbeat and personas reports, and
     * COLLECT_TIMED_TASK_PARAMS gathers their data on a worker thread.
     */
    private static final int TIMED_TASK_INFO = 10;       //定时上报的信息（心跳，personas）
    private static final int COLLECT_TIMED_TASK_PARAMS = 11;   //收集定时任务所需的参数信息
    private static final int PRELOAD_HEARTBEAT_INFO = 5000;   //提前5秒进行信息收集

    private static MyHandler mHandler;
    private static boolean isSandbox;   // true:测试; false:线上
    /**
     * Null until onRoleLogin or onRoleLevelUp sets it, so a level-up with no earlier role login
     * reports a null previous level.
     */
    private static Integer preRoleLevel;  //上次的角色等级（用于roleLevelUp时的赋值）

    private static String appId;
    private static String appKey;
    private static LibraDataCollect dataCollect;
    /**
     * Read only inside initLibraSDK, so setRefreshChannelEnabled has an effect only if it is
     * called before init.
     */
    private static boolean isRefreshChannel;   //true:每次init时刷新缓存里的渠道号

    /**
     * Report period in milliseconds (300000). Each TIMED_TASK_INFO schedules collection at 295000
     * ms and the next report at 300000 ms, which keeps collection 5 s ahead of every report.
     */
    private static int TIMER_CYCLE = 5 * 60 * 1000;

    /**
     * Order matters: isSandbox is passed to LibraDataCollect here and later picks the switch host,
     * so setSandboxEnabled should be called before this. A test-mode config forces sandbox and
     * logging on, but nothing here turns them off.
     */
    static void initLibraSDK(String appId, String appKey, Application app) {
        ActivityTracker.init(app);
        NetworkUtils.installTlsSocketFactory();
        //创建存储文件夹
        StorageUtils.createStatisticDirs(app);
        if(StorageUtils.isTestMode(app)) {
            isSandbox = true;  //读取配置来决定是否为测试模式
            LogUtils2.enabled = true;
        }
        //获取构建时的渠道号
        String channelBuild = ChannelUtil2.getChannel(app);
        // After the first run the cached channel wins: an empty cache takes the build channel, and
        // a non-empty cache is overwritten only when isRefreshChannel was set before init.
        String channelCache = StorageUtils.readChannel(app);
        if(TextUtils.isEmpty(channelCache)){//首次调用sdk时，赋到缓存里
            StorageUtils.saveChannel(app, channelBuild);
        }else{//第二次调用sdk时，判断使用构建的还是存储的
            //使用当前的渠道号替换缓存里的
            if(isRefreshChannel){
                StorageUtils.saveChannel(app, channelBuild);
            }
        }
        LibraSDKImpl.appId = appId;
        LibraSDKImpl.appKey = appKey;
        LogUtils2.info(TAG, String.format("Init SDK with appId : %s , environment : %s",
                LibraSDKImpl.appId, isSandbox? "develop" : "product"));
        //保存sid（初始化时生成）
        SessionStore.saveSessionId(SdkInfo.generateSessionId());
        //初始化文件
        StorageUtils.initTrackFile(app);
        // Receives isSandbox as it is now; heartbeats still pass the flag again at send time.
        dataCollect = new LibraDataCollect(appId, isSandbox);
        //请求switch，检查开关状态
        checkSwitchStatus();
        //创建主线程Handler，用于定时任务
        mHandler = new MyHandler(Looper.getMainLooper());
        //注册前后台切换回调
        ActivityTracker.setForegroundListener(new MyLifeCycleListener());
    }


    // 获取meta信息
    static String getMetaInfo() {
        // Any exception is printed and yields an empty string, including the NullPointerException
        // raised when this runs before initLibraSDK has set dataCollect.
        String metaInfo = "";
        try {
            MetaData metaData = dataCollect.getMetaInfo();
            metaInfo = metaData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaInfo;
    }


    static void onOpen() {
        // No params are attached; execAction attaches the user agent to open events instead.
        execAction("open", null);
    }

    static void onAccountCreate(String accountId, String tpAccountId,
                                String serverId, String serverName, String serverVersion,
                                String zoneId, String zoneName) {
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName);
        execAction("accountCreate", params);
    }

    static void onAccountLogin(String accountId, String tpAccountId,
                               String serverId, String serverName, String serverVersion,
                               String zoneId, String zoneName) {
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName);
        execAction("accountLogin", params);
    }

    static void onRoleCreate(String accountId, String tpAccountId,
                             String roleId, String roleType, Integer roleLevel, String roleName,
                             String serverId, String serverName, String serverVersion,
                             String zoneId, String zoneName) {
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName,
                roleId, roleType, roleLevel, roleName);
        execAction("roleCreate", params);
    }

    static void onRoleLogin(String accountId, String tpAccountId,
                            String roleId, String roleType, Integer roleLevel, String roleName,
                            String serverId, String serverName, String serverVersion,
                            String zoneId, String zoneName) {
        // Seeds the previous level that the next onRoleLevelUp reports.
        preRoleLevel = roleLevel;
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName,
                roleId, roleType, roleLevel, roleName);
        //赋值角色登陆信息，用于粘附角色登陆后的定时发送的心跳和personas消息
        LibraConfig.roleLoginParams = params;
        // Starts the active-time window that collectPersonasInfo measures; activeDuration is only
        // computed once roleLoginParams is set.
        LibraConfig.activeTime = System.currentTimeMillis();
        execAction("roleLogin", params);
    }

    static void onRoleLevelUp(String accountId, String tpAccountId,
                              String roleId, String roleType, Integer roleLevel, String roleName,
                              String serverId, String serverName, String serverVersion,
                              String zoneId, String zoneName) {
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName,
                roleId, roleType, roleLevel, roleName);
        // Example: a role login at level 3, then a level-up to 4. This event carries preRoleLevel
        // 3, the stored login params become level 4 with preRoleLevel 3, and preRoleLevel becomes
        // 4 for the next level-up.
        params.setPreRoleLevel(preRoleLevel);
        //上传之前记录上次的角色等级
        if(LibraConfig.roleLoginParams != null) {
            LibraConfig.roleLoginParams.setPreRoleLevel(preRoleLevel);
            //角色登录信息只更新角色等级为现在的等级
            LibraConfig.roleLoginParams.setRoleLevel(roleLevel);
        }
        //赋值当前角色等级给preRoleLevel，用于下次roleLevelUp时的preRoleLevel
        preRoleLevel = roleLevel;
        execAction("roleLevelup", params);
    }

    static void onRecharge(String accountId, String tpAccountId,
                           String roleId, String roleType, Integer roleLevel, String roleName,
                           String serverId, String serverName, String serverVersion,
                           String zoneId, String zoneName,
                           String paymentOrderId, String paymentMoney, String paymentCurrency) {
        // The payment amount arrives already as a string and is sent together with all role,
        // server and zone fields.
        ParamsBean params = new ParamsBean(accountId, tpAccountId,
                serverId, serverName, serverVersion,
                zoneId, zoneName,
                roleId, roleType, roleLevel, roleName,
                paymentOrderId, paymentMoney, paymentCurrency);
        execAction("recharge", params);
    }




    //请求开关配置，关闭服务端下发的事件
    private static void checkSwitchStatus() {
        // Runs on its own thread because getJson performs a network request, which Android forbids
        // on the main thread. Events fired before the response arrives are checked against
        // whatever switchMap already holds.
        new Thread(new Runnable() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void run() {
                SwitchRequestBean requestBean = new SwitchRequestBean();
                MetaData meta = dataCollect.getMetaInfo();
                // The switch request carries only the app id, SDK version, platform, track id and
                // timestamp from the meta info.
                SwitchData mSwitchData = new SwitchData(meta.getAppId(), meta.getSdkVersion(), meta.getPlatform(), meta.getTrackId(), meta.getTimestamp());
                requestBean.meta = mSwitchData;
                String host = isSandbox ? "https://stats-sandbox.example" : "https://stats.example";
                String sendUrl = String.format("%s/collector/game/v3/%s/mobile", host, appId);
                String jsonData = new com.google.gson.Gson().toJson(requestBean);
                SwitchResponseBean responseBean = NetworkUtils.getJson(sendUrl, jsonData, SwitchResponseBean.class);
                // A null response, a null or empty offEvents list, or unknown event names leave
                // switchMap unchanged. This response can only set entries to false, never back to
                // true.
                if(responseBean != null){
                    List<String> result = responseBean.getOffEvents();
                    if(result != null && result.size() > 0){
                        for(String event : result){
                            // Each recognised name is stored under the same switchMap key with
                            // false, so execAction and the timed tasks skip that event from then
                            // on.
                            switch (event) {
                                case "open":
                                    LibraConfig.switchMap.put("open", false);
                                    break;
                                case "heartbeat":
                                    LibraConfig.switchMap.put("heartbeat", false);
                                    break;
                                case "accountCreate":
                                    LibraConfig.switchMap.put("accountCreate", false);
                                    break;
                                case "accountLogin":
                                    LibraConfig.switchMap.put("accountLogin", false);
                                    break;
                                case "roleCreate":
                                    LibraConfig.switchMap.put("roleCreate", false);
                                    break;
                                case "roleLogin":
                                    LibraConfig.switchMap.put("roleLogin", false);
                                    break;
                                case "roleLevelup":
                                    LibraConfig.switchMap.put("roleLevelup", false);
                                    break;
                                case "recharge":
                                    LibraConfig.switchMap.put("recharge", false);
                                    break;
                                case "personas":
                                    LibraConfig.switchMap.put("personas", false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the main looper. Each TIMED_TASK_INFO reschedules both messages, so the cycle
     * continues until onBackground removes them or isLanuchTimerTask returns false.
     */
    private static class MyHandler extends Handler {

        private MyHandler(Looper looper) {
            super(looper);
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TIMED_TASK_INFO) {
                // When this gate is false, nothing is rescheduled, so the cycle stops until the
                // next onForeground starts it again.
                if(LibraConfig.isLanuchTimerTask()) {
                    //开始上报定时任务的信息
                    sendHeartbeatMessage();
                    // Personas reuse the role-login params, which stay null until onRoleLogin has
                    // run.
                    execAction("personas", LibraConfig.roleLoginParams);

                    //发送下一次【5分钟之后】【及提前5秒提前收集数据】
                    sendMessageDelayed(obtainMessage(COLLECT_TIMED_TASK_PARAMS), TIMER_CYCLE - PRELOAD_HEARTBEAT_INFO);
                    sendMessageDelayed(obtainMessage(TIMED_TASK_INFO), TIMER_CYCLE);

                }
            }else if(msg.what == COLLECT_TIMED_TASK_PARAMS) {
                // Collection runs off the main thread, and each kind of data is collected only
                // while its switch is on.
                new Thread(new Runnable() {
                    {
                        try {
                            Pile.class.getName();
                        } catch (Exception e) {}
                    }

                    @Override
                    public void run() {
                        if(LibraConfig.switchMap.get("personas")) {
                            SdkInfo.collectPersonasParams(ActivityTracker.getApplication());
                        }
                        if(LibraConfig.switchMap.get("heartbeat")) {
                            SdkInfo.collectHeartbeatParams();
                        }
                    }
                }).start();
            }
        }
    }

    private static void sendHeartbeatMessage() {
        // The switch is checked on the calling thread; the send itself runs on a new thread so the
        // main looper is not blocked.
        if(LibraConfig.switchMap.get("heartbeat")){
            new Thread(new Runnable() {
                {
                    try {
                        Pile.class.getName();
                    } catch (Exception e) {}
                }

                @Override
                public void run() {
                    dataCollect.sendHeartBeatMessage(isSandbox);
                }
            }).start();
        }
    }

    private static class MyLifeCycleListener implements ActivityTracker.ForegroundListener{   //前台切后台，切到前台
        private MyLifeCycleListener() {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        /**
         * Removing both message codes stops the cycle, including any pending collection, and the
         * immediate reports then cover the time up to the switch to background.
         */
        @Override
        public void onBackground() {
            //取消定时
            mHandler.removeMessages(TIMED_TASK_INFO);
            mHandler.removeMessages(COLLECT_TIMED_TASK_PARAMS);
            //切到后台时立即上报心跳和personas
            sendHeartbeatMessage();
            execAction("personas", LibraConfig.roleLoginParams);
        }

        @Override
        public void onForeground() {
            //记录游戏的在线时间
            LibraConfig.onlineTime = System.currentTimeMillis();
            if(LibraConfig.roleLoginParams != null) {
                LibraConfig.activeTime = System.currentTimeMillis();
            }
            // Starts a new cycle: collect now, report 5000 ms later, after which TIMED_TASK_INFO
            // keeps the 300000 ms period.
            if(LibraConfig.isLanuchTimerTask()){
                //立即收集定时任务所需的参数
                Message j = mHandler.obtainMessage(COLLECT_TIMED_TASK_PARAMS);
                mHandler.sendMessage(j);
                //5秒后上报定时任务的信息
                Message i = mHandler.obtainMessage(TIMED_TASK_INFO);
                mHandler.sendMessageDelayed(i, PRELOAD_HEARTBEAT_INFO);
            }
        }
    }

    //记录personas状态下的其他数据（总在线时间lifeTime, 心跳周期内的活跃时间 activeTime, 地理位置 latitude, long）
    private static PersonasExtBean collectPersonasInfo() {
        // Each call measures from the stored stamps and then resets them to now, so consecutive
        // personas reports cover separate intervals.
        PersonasExtBean bean = new PersonasExtBean();
        //记录这次发送的时间戳（本机）
        long currentTime = System.currentTimeMillis();
        //计算总在线时间
        int lifeTime = (int)(currentTime - LibraConfig.onlineTime) / 1000;
        bean.setOnlineDuration(lifeTime);
        LibraConfig.onlineTime = currentTime;
        //计算活跃时间（ 定时发送周期或者切后台前的活跃时间)
        if(LibraConfig.roleLoginParams != null) {
            //计算在线时间（取两个时间戳，减）
            int activeTime = (int)(currentTime - LibraConfig.activeTime) / 1000;
            bean.setActiveDuration(activeTime);
            LibraConfig.activeTime = currentTime;
        }
        //获取地理位置
        String latitude = "";
        String longitude = "";
        Location location = SdkInfo.getLocation();
        if(location != null) {
            //保留5位小数
            latitude = String.format("%.5f", location.getLatitude());
            longitude = String.format("%.5f", location.getLongitude());
        }
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);

        return bean;
    }

    //设置开关为true时，才执行action，包装params
    private static void execAction(String eventType, ParamsBean params){
        // Every event path ends here, and a false switch drops the event before any ActionBean is
        // built.
        if(LibraConfig.switchMap.get(eventType)) {
            //创建新的消息体，包装为递交格式的内容
            ActionBean actionBean = dataCollect.getActionInfo(eventType, null);
            if("open".equals(eventType)){
                //userAgent只在open请求中上传
                actionBean.setUserAgent(DeviceInfoUtil.getUserAgent());
            }else{
                actionBean.setParams(params);
                //对发送personas消息做单独处理
                if("personas".equals(eventType)){
                    PersonasExtBean extBean = collectPersonasInfo();
                    actionBean.setExt(extBean);
                }
            }
            //personas消息不打印日志
            if(!"personas".equals(eventType)) {
                // The log shows the full ActionBean for each event type except personas.
                LogUtils2.info(TAG, String.format("LibraSDK::%sMessage :\n %s", eventType, actionBean));
            }
            //保存并发送消息
            dataCollect.saveAndSendActionInfo(actionBean);
        }
    }

    static void setLogEnabled(boolean enabled) {
        LogUtils2.enabled = enabled;
    }
    static void setSandboxEnabled(boolean enabled) {
        LibraSDKImpl.isSandbox = enabled;
    }
    static void setRefreshChannelEnabled(boolean enabled) {
        LibraSDKImpl.isRefreshChannel = enabled;
    }

    private LibraSDKImpl() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
