/*
 * Starts the statistics library in its constructor and ties page timing to the host activity
 * lifecycle through an ActivityListener registered with SDK. setActivity and the session methods
 * do not call the library, so reporting depends only on the constructor having run.
 */
package me.garlenex.moba.sdk.mi;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.xiaomi.mistatistic.sdk.URLStatsRecorder;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.sdk.IAnalyticsSDK;
import me.garlenex.sdktool.utils.LogUtils;

public class MiAnalyticsSDK implements IAnalyticsSDK {
    private Context mContext;
    private Activity mActivity;

    public MiAnalyticsSDK(Context context, SDKConfig config) {
        mContext = context;

        // 注册活动监听事件
        SDK.getInstance().addActivityListener(new ActivityListener() {
            @Override
            public void onResume() {
                // Each resume opens a page record under the fixed name "GameActivity", and the
                // matching pause closes it.
                MiStatInterface.recordPageStart(mContext, "GameActivity");
            }

            @Override
            public void onPause() {
                MiStatInterface.recordPageEnd();
            }
        });

        // These keys are case-sensitive and differ from the lowercase "appid" key the network
        // monitor reads.
        String appId = config.getString("AppId");
        String appKey = config.getString("AppKey");

        LogUtils.d("appId:" + appId + "appKey:" + appKey);

        // The channel number is turned into a string by joining it with an empty string.
        MiStatInterface.initialize(context, appId, appKey,SDK.getInstance().getChannel() + "");

        /* 设置上传策略 */
        MiStatInterface.setUploadPolicy(3, 0L);

        /* 打开调试日志 */
        MiStatInterface.enableLog();

        /* 不捕获异常 */
        MiStatInterface.enableExceptionCatcher(false);

        URLStatsRecorder.enableAutoRecord();
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void startSession() {

    }

    @Override
    public void stopSession() {

    }

}
