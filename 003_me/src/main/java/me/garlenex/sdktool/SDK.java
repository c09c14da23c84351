/*
 * Connects the game to a fixed set of SDK proxy singletons and to its host activities. init stores
 * the Application, loads the config from SDKFactory and calls onApplicationCreate on every proxy.
 * The game activity's onCreate then hands the activity to every proxy before the registered
 * activity listeners see it. Results coming back are forwarded to a single ISDKListener, and
 * locate state goes to a single ILocateListener. Activity lifecycle and input events are fanned
 * out to two listener lists, one for the game activity and one for the launch activity, and the
 * last activity received is kept for exiting the game and for UI-thread work.
 */
package me.garlenex.sdktool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.entity.Speaker;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.IActivityListener;
import me.garlenex.sdktool.listener.IGameListener;
import me.garlenex.sdktool.listener.ILocateListener;
import me.garlenex.sdktool.listener.ISDKListener;
import me.garlenex.sdktool.sdkProxy.AccelerationSDK;
import me.garlenex.sdktool.sdkProxy.AnalyticsSDK;
import me.garlenex.sdktool.sdkProxy.BaseSDKProxy;
import me.garlenex.sdktool.sdkProxy.ChannelSDK;
import me.garlenex.sdktool.sdkProxy.CommunitySDK;
import me.garlenex.sdktool.sdkProxy.CrashLogSDK;
import me.garlenex.sdktool.sdkProxy.FileExploreSDK;
import me.garlenex.sdktool.sdkProxy.GamepadSDK;
import me.garlenex.sdktool.sdkProxy.HttpSDK;
import me.garlenex.sdktool.sdkProxy.KscMonitorSDK;
import me.garlenex.sdktool.sdkProxy.LivePushSDK;
import me.garlenex.sdktool.sdkProxy.LocateSDK;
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
import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

/**
 * Each ISDKListener callback here passes its arguments unchanged to the stored listener and is
 * silently dropped while none is set. The only callback that adds its own logic is
 * onReqExitGameResult.
 */
public class SDK implements ISDKListener {

    /**
     * Created on the first getInstance call and never replaced, so init state, listeners and the
     * stored activity stay for as long as the class stays loaded.
     */
    private static SDK instance;

    private Application application;
    /**
     * Only one game listener is held. A second setSDKListener call replaces the first, and passing
     * null stops all forwarding through it.
     */
    private ISDKListener listener;
    /**
     * Kept apart from listener and read only by onLocateServiceStateChanged.
     */
    private ILocateListener locateListener;
    /**
     * Loaded in init, or lazily by getChannel if it is read before init. It stays null if the
     * factory returns none.
     */
    private SDKConfig sdkConfig;
    /**
     * Set before the proxies are built, so a repeated init call returns at once and the proxy list
     * is never filled twice.
     */
    private boolean hasInit = false;
    /**
     * Iterated with for-each. The activity listener list is copy-on-write, so one of its listeners
     * may remove itself from inside a dispatch; the other lists are plain ArrayLists. Adding the
     * same listener twice makes it receive every event twice.
     */
    private final List<IActivityListener> activityListenerList = new CopyOnWriteArrayList<>();
    /**
     * Receives only the onLaunch* events and never the game activity's events.
     */
    private final List<IActivityListener> launchActivityListenerList = new ArrayList<>();
    private final List<IGameListener> gameListenerList = new ArrayList<>();
    /**
     * Bound to the main looper when the object is built, so anything posted through it runs on the
     * UI thread whichever thread posts it.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled only by init. Until then onCreate notifies no proxy and init sends no
     * onApplicationCreate.
     */
    private final List<BaseSDKProxy> proxies = new ArrayList<>();

    /**
     * The last activity given to onCreate or onLaunchCreate. It is never cleared, not even by
     * onDestroy.
     */
    private Activity activity;

    private SDK() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    /**
     * Meant to be called once with the Application. Later calls are ignored even if they pass a
     * different Application, and proxies get onApplicationCreate in the order initSDKProxies added
     * them.
     */
    public void init(Application context) {
        if (hasInit)
            return;

        LogUtils.d("SDK.init()");
        hasInit = true;
        application = context;
        // Read before any proxy runs, so getSDKConfig already returns this config while the
        // proxies handle onApplicationCreate.
        sdkConfig = SDKFactory.getInstance().getSDKConfig();

        initSDKProxies();

        for (BaseSDKProxy proxy : proxies) {
            proxy.onApplicationCreate(application);
        }
    }

    /**
     * Creates the instance on the first call without any locking. Later calls return that same
     * object.
     */
    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /**
     * This order fixes the order of every onApplicationCreate and onActivityCreate call: 24
     * proxies, ChannelSDK first and HttpSDK last.
     */
    private void initSDKProxies() {
        proxies.add(ChannelSDK.getInstance());
        proxies.add(LogSDK.getInstance());
        proxies.add(UserSDK.getInstance());
        proxies.add(AnalyticsSDK.getInstance());
        proxies.add(AccelerationSDK.getInstance());
        proxies.add(GamepadSDK.getInstance());
        proxies.add(PaySDK.getInstance());
        proxies.add(PushSDK.getInstance());
        proxies.add(ShareSDK.getInstance());
        proxies.add(CrashLogSDK.getInstance());
        proxies.add(LivePushSDK.getInstance());
        proxies.add(TalkSDK.getInstance());
        proxies.add(VoipSDK.getInstance());
        proxies.add(WebBrowserSDK.getInstance());
        proxies.add(FileExploreSDK.getInstance());
        proxies.add(MediaRecordSDK.getInstance());
        proxies.add(MediaPlaySDK.getInstance());
        proxies.add(PhotographSDK.getInstance());
        proxies.add(KscMonitorSDK.getInstance());
        proxies.add(PlayerServiceSDK.getInstance());
        proxies.add(CommunitySDK.getInstance());
        proxies.add(LocateSDK.getInstance());
        proxies.add(ShopSDK.getInstance());
        proxies.add(HttpSDK.getInstance());
    }

    /**
     * Returns null before init unless getChannel has already loaded the config.
     */
    public SDKConfig getSDKConfig() {
        return this.sdkConfig;
    }

    /**
     * Returns 0 when no config can be loaded or it has no channel entry. Keys are compared in
     * lower case, so a config holding channel=7 gives 7.
     */
    public int getChannel() {
        if (sdkConfig == null) {
            sdkConfig = SDKFactory.getInstance().getSDKConfig();
        }
        return sdkConfig == null ? 0 : sdkConfig.getInt("Channel");
    }

    /**
     * The work runs later on the main thread: game listeners get onGameClose first, then the
     * stored activity is finished. The activity field is read when the runnable runs, so an
     * activity stored in between is the one that gets finished.
     */
    public void exitGame() {
        getInstance().runOnMainThread(new Runnable() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            public void run() {
                SDK.getInstance().onGameClose();
                if (activity != null) {
                    activity.finish();
                }

            }
        });
    }

    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }

    public void setLocateListener(ILocateListener locateListener) {
        this.locateListener = locateListener;
    }

    public void addActivityListener(IActivityListener l) {
        activityListenerList.add(l);
    }

    public void addLaunchActivityListener(IActivityListener l) {
        launchActivityListenerList.add(l);
    }

    public void addGameListener(IGameListener l) {
        gameListenerList.add(l);
    }

    public void removeActivityListener(IActivityListener l) {
        activityListenerList.remove(l);
    }

    public void removeLaunchActivityListener(IActivityListener l) {
        launchActivityListenerList.remove(l);
    }

    public void removeGameListener(IGameListener l) {
        gameListenerList.remove(l);
    }

    /**
     * The handler field is final and set at construction, so this always posts. The runnable
     * therefore runs on a later loop pass even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Dropped without error while no activity is stored. When the caller is already on the UI
     * thread, Activity.runOnUiThread runs the runnable at once instead of queuing it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns the Application passed to init, or null before init.
     */
    public Context getContext() {
        return application;
    }

    public void onLoginResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onLoginResult(code, channelCode, message);
    }

    public void onLoginStateChange(Integer state, Integer channelCode, String message) {
        if (listener != null)
            listener.onLoginStateChange(state, channelCode, message);
    }

    public void onOfficalLogin() {
        if (listener != null)
            listener.onOfficalLogin();
    }

    public void onOfficalLogout() {
        if (listener != null)
            listener.onOfficalLogout();
    }

    public void onLogoutResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onLogoutResult(code, channelCode, message);
    }

    /**
     * A success code closes the game through exitGame and the listener is not told. Any other code
     * is forwarded so the game can react, for example by staying open.
     */
    public void onReqExitGameResult(Integer code, Integer channelCode, String message) {
        if (code == SDKDefine.SDK_CHANNEL_EXIT_GAME_RESULT_SUCCESS) {
            exitGame();
        } else {
            if (listener != null)
                listener.onReqExitGameResult(code, channelCode, message);
        }
    }

    public void onPayResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onPayResult(code, channelCode, message);
    }

    public void onAccelerationInitResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onAccelerationInitResult(code, channelCode, message);
    }

    public void onAccelerationSetTokenResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onAccelerationSetTokenResult(code, channelCode, message);
    }

    public void onAccelerationResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onAccelerationResult(code, channelCode, message);
    }

    public void onShareResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onShareResult(code, channelCode, message);
    }

    @Override
    public void onOpenLiveResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onOpenLiveResult(code, channelCode, message);
    }

    @Override
    public void onEndLiveResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onEndLiveResult(code, channelCode, message);
    }

    @Override
    public void onOpenLiveMicResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onOpenLiveMicResult(code, channelCode, message);
    }

    @Override
    public void onOpenLiveCameraResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onOpenLiveCameraResult(code, channelCode, message);
    }

    public void onKeyEvent(JSONObject keyEventJsonObject) {
        if (listener != null)
            listener.onKeyEvent(keyEventJsonObject);
    }

    public void onJoystickEvent(JSONObject joystickEventJsonObject) {
        if (listener != null)
            listener.onJoystickEvent(joystickEventJsonObject);
    }


    public void onGamePadStateChanged(Integer state) {
        if (listener != null)
            listener.onGamePadStateChanged(state);
    }

    public void onTalkInitResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onTalkInitResult(code, channelCode, message);
    }

    public void onTalkConnectState(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onTalkConnectState(code, channelCode, message);
    }

    @Override
    public void onTalkSendMessageResult(Integer code, Integer channelCode, String message, String msgID) {
        if (listener != null)
            listener.onTalkSendMessageResult(code, channelCode, message, msgID);
    }

    @Override
    public void onTalkReceiveMessage(TalkMessageContent talkMessageContent) {
        if (listener != null)
            listener.onTalkReceiveMessage(talkMessageContent);
    }

    @Override
    public void onTalkRecordResult(Integer code, Integer channelCode, String message, String filePath, Long timeLen) {
        if (listener != null)
            listener.onTalkRecordResult(code, channelCode, message, filePath, timeLen);
    }

    @Override
    public void onTalkPlayVoiceResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onTalkPlayVoiceResult(code, channelCode, message);
    }

    @Override
    public void onVoipInitResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onVoipInitResult(code, channelCode, message);
    }

    @Override
    public void onVoipConnectState(Integer state, Integer channelCode, String message) {
        if (listener != null)
            listener.onVoipConnectState(state, channelCode, message);
    }

    @Override
    public void onVoipJoinConferenceResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onVoipJoinConferenceResult(code, channelCode, message);
    }

    @Override
    public void onVoipLeaveConferenceResult(Integer code, Integer channelCode, String message) {
        if (listener != null)
            listener.onVoipLeaveConferenceResult(code, channelCode, message);
    }

    @Override
    public void onVoipUserJoinConferenceResult(String gUid) {
        if (listener != null)
            listener.onVoipUserJoinConferenceResult(gUid);
    }

    @Override
    public void onVoipUserLeaveConferenceResult(String gUid) {
        if (listener != null)
            listener.onVoipUserLeaveConferenceResult(gUid);
    }

    @Override
    public void onVoipOtherSpeaks(List<Speaker> speakers) {
        if (listener != null)
            listener.onVoipOtherSpeaks(speakers);
    }

    @Override
    public void onVoipUserChangeMicState(String uid, boolean isOpen) {
        if (listener != null)
            listener.onVoipUserChangeMicState(uid, isOpen);
    }

    @Override
    public void onPushRegisterResult(Integer code, Integer channelCode, String message) {
        if (listener != null) {
            listener.onPushRegisterResult(code, channelCode, message);
        }
    }

    @Override
    public void onPushSetAccountResult(Integer code, Integer channelCode, String message, String account) {
        if (listener != null) {
            listener.onPushSetAccountResult(code, channelCode, message, account);
        }
    }

    @Override
    public void onPushAddTagResult(Integer code, Integer channelCode, String message, String tag) {
        if (listener != null) {
            listener.onPushAddTagResult(code, channelCode, message, tag);
        }
    }

    @Override
    public void onWebBrowserShow() {
        if (listener != null)
            listener.onWebBrowserShow();
    }

    @Override
    public void onWebBrowserHide() {
        if (listener != null)
            listener.onWebBrowserHide();
    }

    /* File Management API Around*/
    @Override
    public void onFileSelectResult(SinglePathArg singlePathArg) {
        if (listener != null)
            listener.onFileSelectResult(singlePathArg);
    }


    @Override
    public void onMediaPlayState(Integer state) {
        if (listener != null)
            listener.onMediaPlayState(state);
    }

    @Override
    public void onMediaPlayResult(Integer state) {
        if (listener != null)
            listener.onMediaPlayResult(state);
    }

    @Override
    public void onMediaRecordState(Integer state) {
        if (listener != null)
            listener.onMediaRecordState(state);
    }

    @Override
    public void onMediaRecordResult(SingleRecordPathArg path) {
        if (listener != null)
            listener.onMediaRecordResult(path);
    }

    @Override
    public void onPhotoSelectResult(MultiPathArg photoSelectResult) {
        if (listener != null)
            listener.onPhotoSelectResult(photoSelectResult);
    }

    @Override
    public void onPhotoTakeResult(SinglePathArg singlePathArg) {
        if (listener != null)
            listener.onPhotoTakeResult(singlePathArg);
    }

    @Override
    public void onCommunityStatus(SDKDefine.CommnityStatus status) {
        if (listener != null)
            listener.onCommunityStatus(status);
    }

    @Override
    public void onCommunityClose(JSONObject customParams) {
        if (listener != null)
            listener.onCommunityClose(customParams);
    }

    /**
     * Goes to locateListener, not to listener, so setSDKListener alone never receives locate
     * state.
     */
    public void onLocateServiceStateChanged(Integer state) {
        if (locateListener != null)
            locateListener.onLocateServiceStateChanged(state);
    }

    /**
     * requestID is passed back unchanged, which is what ties this response to the request that
     * produced it.
     */
    @Override
    public void onHttpResponse(int requestID, int httpRsp, String data, String httpRspHeader){
        if (listener != null) {
            listener.onHttpResponse(requestID, httpRsp, data, httpRspHeader);
        }
    }

    /**
     * Proxies receive the activity before the activity listeners do. By the time any listener's
     * onCreate runs, every proxy has had onActivityCreate.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stored for later use by exitGame and runOnUiThread. It also overwrites any launch
        // activity stored earlier.
        this.activity = activity;
        for (BaseSDKProxy proxy : proxies) {
            proxy.onActivityCreate(activity);
        }
        for (IActivityListener l : activityListenerList) {
            l.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * Like the other void lifecycle methods below, this calls every activity listener in the order
     * they were added.
     */
    public void onStart() {
        for (IActivityListener l : activityListenerList) {
            l.onStart();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityListener l : activityListenerList) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (IActivityListener l : activityListenerList) {
            l.onBackPressed();
        }
    }

    public void onPause() {
        for (IActivityListener l : activityListenerList) {
            l.onPause();
        }
    }

    public void onResume() {
        for (IActivityListener l : activityListenerList) {
            l.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityListener l : activityListenerList) {
            l.onNewIntent(intent);
        }
    }

    public void onStop() {
        for (IActivityListener l : activityListenerList) {
            l.onStop();
        }
    }

    public void onDestroy() {
        for (IActivityListener l : activityListenerList) {
            l.onDestroy();
        }
    }

    public void onRestart() {
        for (IActivityListener l : activityListenerList) {
            l.onRestart();
        }
    }

    /**
     * Every listener sees the event, even after one has reported it handled, and the result is
     * true if any listener returned true. For example, listeners returning false, true, false are
     * all called and true is returned; an empty list returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        for (IActivityListener l : activityListenerList) {
            if (l.onKeyDown(keyCode, event))
                ok = true;
        }
        return ok;
    }

    /**
     * Uses the same any-listener rule as onKeyDown: every listener is called and any true wins.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean ok = false;
        for (IActivityListener l : activityListenerList) {
            if (l.onKeyLongPress(keyCode, event))
                ok = true;
        }
        return ok;
    }

    /**
     * Uses the same any-listener rule as onKeyDown: every listener is called and any true wins.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ok = false;
        for (IActivityListener l : activityListenerList) {
            if (l.onKeyUp(keyCode, event))
                ok = true;
        }
        return ok;
    }

    /**
     * Uses the same any-listener rule as onKeyDown: every listener is called and any true wins.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean ok = false;
        for (IActivityListener l : activityListenerList) {
            if (l.onGenericMotionEvent(event))
                ok = true;
        }
        return ok;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityListener l : activityListenerList) {
            l.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (IActivityListener l : activityListenerList) {
            l.onSaveInstanceState(outState);
        }
    }

    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // The arrays are handed to every listener as they are, so a listener that changes them
        // affects the listeners called after it.
        for (IActivityListener l : activityListenerList) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 启动界面的生命周期
     */

    public void onLaunchCreate(Activity activity, Bundle savedInstanceState) {
        // Replaces the stored activity just as onCreate does, but no proxy is notified. If the
        // game activity's onCreate runs later, that activity becomes the stored one.
        this.activity = activity;
        for (IActivityListener l : launchActivityListenerList) {
            l.onCreate(activity, savedInstanceState);
        }
    }

    /**
     * The launch-side methods mirror the game-activity ones but walk only
     * launchActivityListenerList, in the order the listeners were added.
     */
    public void onLaunchStart() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onStart();
        }
    }

    public void onLaunchActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityListener l : launchActivityListenerList) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLaunchBackPressed() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onBackPressed();
        }
    }

    public void onLaunchPause() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onPause();
        }
    }

    public void onLaunchResume() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onResume();
        }
    }

    public void onLaunchNewIntent(Intent intent) {
        for (IActivityListener l : launchActivityListenerList) {
            l.onNewIntent(intent);
        }
    }

    public void onLaunchStop() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onStop();
        }
    }

    public void onLaunchDestroy() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onDestroy();
        }
    }

    public void onLaunchRestart() {
        for (IActivityListener l : launchActivityListenerList) {
            l.onRestart();
        }
    }

    /**
     * Applies onKeyDown's any-listener rule to the launch listeners only.
     */
    public boolean onLaunchKeyDown(int keyCode, KeyEvent event) {
        boolean ok = false;
        for (IActivityListener l : launchActivityListenerList) {
            if (l.onKeyDown(keyCode, event))
                ok = true;
        }
        return ok;
    }

    public void onLaunchConfigurationChanged(Configuration newConfig) {
        for (IActivityListener l : launchActivityListenerList) {
            l.onConfigurationChanged(newConfig);
        }
    }

    public void onLaunchSaveInstanceState(Bundle outState) {
        for (IActivityListener l : launchActivityListenerList) {
            l.onSaveInstanceState(outState);
        }
    }

    /**
     * Game listeners are notified in the order they were added.
     */
    public void onGameInitFinished() {
        for (IGameListener l : gameListenerList) {
            l.onGameInitFinished();
        }
    }

    /**
     * Also called by exitGame on the main thread, just before the stored activity is finished.
     */
    public void onGameClose() {
        for (IGameListener l : gameListenerList) {
            l.onGameClose();
        }
    }

    @Override
    public void onKscMonitorInitResult(Integer state) {
        if (listener != null) {
            listener.onKscMonitorInitResult(state);
        }
    }

    @Override
    public void onKscMonitorBattleStartResult(Integer state) {
        if (listener != null) {
            listener.onKscMonitorBattleStartResult(state);
        }
    }

    @Override
    public void onKscMonitorBattleEndResult(Integer state) {
        if (listener != null) {
            listener.onKscMonitorBattleEndResult(state);
        }
    }
}
