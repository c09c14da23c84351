/*
 * Singleton proxy for the live-push plugin. It opens and closes the stream, mic and camera
 * session, pauses, resumes and destroys it. Every control call does nothing when
 * checkPluginAvailable finds no plugin. The plugin's four result callbacks return to the SDK
 * singleton through the listener attached at creation, with the mic and camera ones renamed to
 * onOpenLiveMicResult and onOpenLiveCameraResult.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.listener.ILivePushListener;
import me.garlenex.sdktool.sdk.ILivePushSDK;
import me.zyn.piling.Pile;

public class LivePushSDK extends BaseSDKProxy<LivePushSDK, ILivePushSDK> {
    private static LivePushSDK instance;

    public LivePushSDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static LivePushSDK getInstance() {
        if (instance == null) {
            instance = new LivePushSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_LIVEPUSH;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Result code, sub code and message are forwarded in the same order for all four
        // callbacks.
        plugin.setListener(new ILivePushListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onOpenLiveResult(Integer resultCode, Integer subResultCode, String message) {
                SDK.getInstance().onOpenLiveResult(resultCode,subResultCode,message);
            }
            @Override
            public void onEndLiveResult(Integer resultCode, Integer subResultCode, String message) {
                SDK.getInstance().onEndLiveResult(resultCode,subResultCode,message);
            }
            @Override
            public void onOpenMicResult(Integer resultCode, Integer subResultCode, String message) {
                // This SDK method has a different name from the listener method, so renaming
                // either side breaks the link.
                SDK.getInstance().onOpenLiveMicResult(resultCode,subResultCode,message);
            }
            @Override
            public void onOpenCameraResult(Integer resultCode, Integer subResultCode, String message) {
                SDK.getInstance().onOpenLiveCameraResult(resultCode,subResultCode,message);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // super may be the step that creates the plugin, so plugin is checked only after that
        // call.
        super.onActivityCreate(activity);
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    /**
     * When no plugin is available, no onOpenLiveResult follows, because nothing reaches the
     * plugin.
     */
    public void open() {
        if (checkPluginAvailable()) {
            plugin.open();
        }
    }
    public void close() {
        if (checkPluginAvailable()) {
            plugin.close();
        }
    }
    public void openMic() {
        if (checkPluginAvailable()) {
            plugin.openMic();
        }
    }
    public void closeMic() {
        if (checkPluginAvailable()) {
            plugin.closeMic();
        }
    }
    public void pause() {
        if (checkPluginAvailable()) {
            plugin.pause();
        }
    }
    public void resume() {
        if (checkPluginAvailable()) {
            plugin.resume();
        }
    }
    /**
     * The plugin field is not cleared here, so later calls on this proxy still reach the same
     * plugin object.
     */
    public void destroy() {
        if (checkPluginAvailable()) {
            plugin.destroy();
        }
    }
}
