/*
 * Hosts the Unity player and connects it to the SDK singleton in both directions. Lifecycle,
 * permission, intent, activity-result, key and motion calls from Android go first to SDK (or to
 * PermissionUtil) and then to the Unity base activity, and for input SDK can consume an event
 * before Unity sees it. In the other direction, onCreate installs a log listener and an SDK
 * listener. Their callbacks turn each result into a string, usually the text of a JSON object, and
 * pass it to UnitySendMessage for a GameObject named "SDK". Both listeners and the PermissionUtil,
 * LocationUtil and WindowUtil singletons receive this activity before SDK.onCreate runs.
 */
package me.garlenex.sdktool.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import me.garlenex.moba.util.LocationUtil;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.entity.Speaker;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.ILogWriteListener;
import me.garlenex.sdktool.listener.ISDKListener;
import me.garlenex.sdktool.utils.JSONUtils;
import me.garlenex.sdktool.utils.LogUtils;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.garlenex.sdktool.utils.WindowUtil;
import me.zyn.piling.Pile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses can override onActivityCreate, setLogListener and setSDKListener to add setup or
 * replace the bridge while keeping the lifecycle forwarding below.
 */
public class ZQUnityActivity
        extends UnityPlayerActivity {

    public ZQUnityActivity() {
        // References Pile so the class gets resolved
        try {
            // The returned name is discarded and any exception is swallowed, so this reference can
            // never make the activity's construction fail.
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must come first, because the Unity base activity sets up its player here,
        // and everything below, including SDK.onCreate, runs against an activity that is already
        // created.
        super.onCreate(savedInstanceState);

        // Hook for subclasses. It runs after the base activity exists but before the helper
        // singletons and SDK are given this activity.
        onActivityCreate();

        // The permission, location and window helpers are handed this activity before
        // SDK.onCreate, so they are already set when SDK starts.
        PermissionUtil.getInstance().setActivity(this);

        LocationUtil.getInstance().setContext(this);

        WindowUtil.getInstance().setActivity(this);

        // Both listeners are installed before SDK.onCreate, so any log line or callback raised
        // during SDK start-up already has a receiver.
        setLogListener();
        setSDKListener();

        // SDK receives the saved-state bundle. Android passes null on a fresh launch and a
        // non-null bundle when it recreates the activity.
        SDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission helper handles the result before the base activity does, so its handling
        // is finished by the time the Unity-side permission code runs.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Empty by default, so an override does not need to call super.
     */
    protected void onActivityCreate() {

    }


    /**
     * Sets the static LogUtils.listener to one that forwards each log level as a plain string to
     * the Unity method of the same name. For example, a warning text "low memory" reaches
     * SDK.onLogWarning as "low memory". Because the field is static, whichever activity last ran
     * this method receives all forwarded logs.
     */
    protected void setLogListener() {
        LogUtils.listener = new ILogWriteListener() {
            {
                // The instance initializer repeats the Pile reference inside this anonymous
                // listener. An exception from it is ignored, so the listener is still created.
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLogWarning(String msg) {
                // The message only reaches a GameObject named "SDK" whose script has a method with
                // the name given in the second argument. Renaming the object, the method, or this
                // string on either side cuts the link.
                UnityPlayer.UnitySendMessage("SDK", "onLogWarning", msg);
            }

            @Override
            public void onLogInfo(String msg) {
                UnityPlayer.UnitySendMessage("SDK", "onLogInfo", msg);
            }

            @Override
            public void onLogError(String msg) {
                UnityPlayer.UnitySendMessage("SDK", "onLogError", msg);
            }

            @Override
            public void onLogDebug(String msg) {
                UnityPlayer.UnitySendMessage("SDK", "onLogDebug", msg);
            }

        };
    }

    /**
     * Registers one listener object that handles every SDK callback. Each method logs its inputs
     * and then sends a string to the Unity object "SDK". Most result callbacks share one shape:
     * code, sdkCode and sdkMsg go into a JSON object, and its text becomes the message.
     */
    protected void setSDKListener() {
        SDK.getInstance().setSDKListener(new ISDKListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoginResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onLoginResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Example: code 0, sdkCode 200 and sdkMsg "ok" give
                // {"code":0,"sdkCode":200,"sdkMsg":"ok"}, sent to onLoginResult. The Unity side
                // reads these key names, so they must stay the same on both sides.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onLoginResult", jsonObject.toString());
            }

            @Override
            public void onLogoutResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onLogoutResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Logout builds the same three-key object as login; only the Unity method name
                // differs.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onLogoutResult", jsonObject.toString());
            }

            @Override
            public void onLoginStateChange(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onLoginStateChange() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onLoginStateChange", jsonObject.toString());
            }

            @Override
            public void onPayResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onPayResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // The pay result carries only the code, sdkCode and sdkMsg triple. No other
                // payment data is forwarded by this callback.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onPayResult", jsonObject.toString());
            }

            @Override
            public void onOpenLiveResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onOpenLiveResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onOpenLiveResult", jsonObject.toString());
            }

            @Override
            public void onEndLiveResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onEndLiveResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onEndLiveResult", jsonObject.toString());
            }

            @Override
            public void onKeyEvent(JSONObject keyEventJsonObject) {
                // The key-event object is forwarded unchanged. Its Unity method is
                // onGamepadKeyEvent, not the Java callback name. A null object would throw at
                // toString before anything is sent.
                LogUtils.i("SDKListener.onKeyEvent() keyEventJsonObject:" + keyEventJsonObject.toString());

                UnityPlayer.UnitySendMessage("SDK", "onGamepadKeyEvent", keyEventJsonObject.toString());
            }

            @Override
            public void onJoystickEvent(JSONObject joystickEventJsonObject) {
                LogUtils.i("SDKListener.onKeyEvent() joystickEventJsonObject:" + joystickEventJsonObject.toString());

                // Joystick data is passed through unchanged to onGamepadJoystickEvent.
                UnityPlayer.UnitySendMessage("SDK", "onGamepadJoystickEvent", joystickEventJsonObject.toString());
            }

            @Override
            public void onGamePadStateChanged(Integer stateCode) {
                // Unlike the other results, the state is sent as bare digits rather than JSON; for
                // example, state 1 arrives as "1". stateCode must be non-null, because toString is
                // called on it.
                LogUtils.i("SDKListener.onGamePadStateChanged() code:" + stateCode.toString());

                UnityPlayer.UnitySendMessage("SDK", "onGamePadStateChanged", stateCode.toString());
            }

            @Override
            public void onAccelerationInitResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onAccelerationInitResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Initialization, token setting and the acceleration result are three separate
                // callbacks, and each goes to its own Unity method with the same three-key object.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onAccelerationInitResult", jsonObject.toString());
            }

            @Override
            public void onAccelerationSetTokenResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onAccelerationSetTokenResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onAccelerationSetTokenResult", jsonObject.toString());
            }

            @Override
            public void onAccelerationResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onAccelerationResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onAccelerationResult", jsonObject.toString());
            }

            @Override
            public void onShareResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onShareResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onShareResult", jsonObject.toString());
            }

            @Override
            public void onOpenLiveMicResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onOpenLiveMicResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // The mic and camera results below follow the same three-key pattern and differ
                // only in the Unity method they target.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onOpenLiveMicResult", jsonObject.toString());
            }

            @Override
            public void onOpenLiveCameraResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onOpenLiveCameraResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onOpenLiveCameraResult", jsonObject.toString());
            }

            @Override
            public void onOfficalLogin() {
                LogUtils.i("SDKListener.onOfficalLogin()");

                // This callback carries no data, so an empty string is sent. The Unity method
                // still needs one string parameter.
                UnityPlayer.UnitySendMessage("SDK", "onOfficalLogin", "");
            }

            @Override
            public void onOfficalLogout() {

                LogUtils.i("SDKListener.onOfficalLogout()");

                // The matching logout notice also sends an empty payload.
                UnityPlayer.UnitySendMessage("SDK", "onOfficalLogout", "");
            }

            @Override
            public void onTalkInitResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onTalkInitResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Talk initialization and connection state use the common three-key object.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onTalkInitResult", jsonObject.toString());
            }

            @Override
            public void onTalkConnectState(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onTalkConnectState() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onTalkConnectState", jsonObject.toString());
            }

            @Override
            public void onTalkSendMessageResult(Integer code, Integer sdkCode, String sdkMsg, String msgId) {
                LogUtils.i("SDKListener.onTalkSendMessageResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg + " msgId:" + msgId);

                // Adds msgId as a fourth key next to the usual three.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);
                JSONUtils.setValue(jsonObject, "msgId", msgId);

                UnityPlayer.UnitySendMessage("SDK", "onTalkSendMessageResult", jsonObject.toString());
            }

            @Override
            public void onTalkReceiveMessage(TalkMessageContent talkMessageContent) {
                // TalkMessageContent.ParseToJSON converts the message content, and that same
                // object is both logged and sent.
                JSONObject jsonObject = TalkMessageContent.ParseToJSON(talkMessageContent);

                LogUtils.i("SDKListener.onTalkReceiveMessage() content:" + jsonObject.toString());

                UnityPlayer.UnitySendMessage("SDK", "onTalkReceiveMessage", jsonObject.toString());
            }

            @Override
            public void onTalkRecordResult(Integer code, Integer sdkCode, String sdkMsg, String recordUrl, Long length) {
                LogUtils.i("SDKListener.onLoginResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg + " recordUrl:" + recordUrl);

                // Adds recordUrl and length to the usual keys. The length is sent to Unity but is
                // not part of the log line.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);
                JSONUtils.setValue(jsonObject, "recordUrl", recordUrl);
                JSONUtils.setValue(jsonObject, "length", length);

                UnityPlayer.UnitySendMessage("SDK", "onTalkRecordResult", jsonObject.toString());
            }

            @Override
            public void onTalkPlayVoiceResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onTalkPlayVoiceResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onTalkPlayVoiceResult", jsonObject.toString());
            }

            @Override
            public void onVoipInitResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onVoipInitResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Voip initialization and connection state use the common three-key object.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onVoipInitResult", jsonObject.toString());
            }

            @Override
            public void onVoipConnectState(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onVoipConnectState() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onVoipConnectState", jsonObject.toString());
            }

            @Override
            public void onVoipJoinConferenceResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onVoipJoinConferenceResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                // Join and leave results go to the Unity methods onVoipJoinResult and
                // onVoipLeaveResult, which are shorter than the Java callback names. Search the
                // Unity code by these strings.
                UnityPlayer.UnitySendMessage("SDK", "onVoipJoinResult", jsonObject.toString());
            }

            @Override
            public void onVoipLeaveConferenceResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onVoipLeaveConferenceResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onVoipLeaveResult", jsonObject.toString());
            }

            @Override
            public void onVoipUserJoinConferenceResult(String gUid) {
                LogUtils.i("SDKListener.onVoipUserJoinConferenceResult() gUid:" + gUid);

                // Other users' joins and leaves go to onVoipOtherJoin and onVoipOtherLeave, with
                // gUid sent as a raw string rather than JSON.
                UnityPlayer.UnitySendMessage("SDK", "onVoipOtherJoin", gUid);
            }

            @Override
            public void onVoipUserLeaveConferenceResult(String gUid) {
                LogUtils.i("SDKListener.onVoipUserLeaveConferenceResult() gUid:" + gUid);

                UnityPlayer.UnitySendMessage("SDK", "onVoipOtherLeave", gUid);
            }

            @Override
            public void onVoipOtherSpeaks(List<Speaker> speakers) {
                LogUtils.i("SDKListener.onVoipOtherSpeaks() ");

                // Builds an array of uid/volume objects. It skips null speakers and speakers whose
                // Uid is null, and a null list gives an empty array. Example: a speaker with uid
                // "u7" and volume 40, then a null entry, then a speaker with a null Uid give one
                // element, {"uid":"u7","volume":40}.
                JSONArray array = new JSONArray();
                if (speakers != null) {
                    for (Speaker speaker : speakers) {
                        if (speaker != null && speaker.Uid != null) {
                            JSONObject speakerJsonObject = new JSONObject();

                            JSONUtils.setValue(speakerJsonObject, "uid", speaker.Uid);
                            JSONUtils.setValue(speakerJsonObject, "volume", speaker.Volume);

                            array.put(speakerJsonObject);
                        }
                    }

                }
                JSONObject jsonObject = new JSONObject();
                // The array is always wrapped under "speakers", even when empty, so Unity receives
                // an object in every case, such as {"speakers":[]}.
                JSONUtils.setValue(jsonObject, "speakers", array);

                UnityPlayer.UnitySendMessage("SDK", "onVoipOtherSpeaks", jsonObject.toString());
            }

            @Override
            public void onVoipUserChangeMicState(String gUid, boolean isMute) {
                LogUtils.i("SDKListener.onVoipUserChangeMicState() gUid:" + gUid + " isMute:" + isMute);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "gUid", gUid);
                // isMute is stored as a boolean next to the gUid string, not as a number.
                JSONUtils.setValue(jsonObject, "isMute", isMute);

                UnityPlayer.UnitySendMessage("SDK", "onVoipUserChangeMicState", jsonObject.toString());
            }

            @Override
            public void onPushRegisterResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onPushRegisterResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // Push registration uses the common three-key object. The account and tag results
                // below each add one key with the value that was set.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onPushRegisterResult", jsonObject.toString());
            }

            @Override
            public void onPushSetAccountResult(Integer code, Integer sdkCode, String sdkMsg, String account) {
                LogUtils.i("SDKListener.onPushSetAccountResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg + " account:" + account);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);
                JSONUtils.setValue(jsonObject, "account", account);

                UnityPlayer.UnitySendMessage("SDK", "onPushSetAccountResult", jsonObject.toString());
            }

            @Override
            public void onPushAddTagResult(Integer code, Integer sdkCode, String sdkMsg, String tag) {
                LogUtils.i("SDKListener.onPushAddTagResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg + " tag:" + tag);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);
                JSONUtils.setValue(jsonObject, "tag", tag);

                UnityPlayer.UnitySendMessage("SDK", "onPushAddTagResult", jsonObject.toString());
            }

            @Override
            public void onReqExitGameResult(Integer code, Integer sdkCode, String sdkMsg) {
                LogUtils.i("SDKListener.onReqExitGameResult() code:" + code + " sdkCode:" + sdkCode + " sdkMsg:" + sdkMsg);

                // The exit-game result also uses the three-key object. Whatever Unity does with it
                // is decided on the Unity side.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "sdkCode", sdkCode);
                JSONUtils.setValue(jsonObject, "sdkMsg", sdkMsg);

                UnityPlayer.UnitySendMessage("SDK", "onReqExitGameResult", jsonObject.toString());
            }

            @Override
            public void onWebBrowserShow() {
                LogUtils.i("SDKListener.onWebBrowserShow()");

                // Browser show and hide send empty payloads to methods of the same names.
                UnityPlayer.UnitySendMessage("SDK", "onWebBrowserShow", "");
            }

            @Override
            public void onWebBrowserHide() {
                LogUtils.i("SDKListener.onWebBrowserHide()");

                UnityPlayer.UnitySendMessage("SDK", "onWebBrowserHide", "");
            }

            @Override
            public void onFileSelectResult(SinglePathArg arg) {
                // parseToJsonObject is called on arg without a null check. The result goes to
                // onOpenFileExplore, a name unlike this callback's.
                JSONObject argJson = arg.parseToJsonObject();

                LogUtils.i("SDKListener.onFileSelectResult() arg:" + argJson.toString());

                UnityPlayer.UnitySendMessage("SDK", "onOpenFileExplore", argJson.toString());
            }

            @Override
            public void onMediaPlayState(Integer state) {

                LogUtils.i("SDKListener.onMediaPlayState() state:" + state);

                JSONObject jsonObject = new JSONObject();
                // The media state is wrapped under "state" in a JSON object, unlike the gamepad
                // state, which is sent as bare digits.
                JSONUtils.setValue(jsonObject, "state", state);

                UnityPlayer.UnitySendMessage("SDK", "onMediaPlayState", jsonObject.toString());
            }

            @Override
            public void onMediaRecordState(Integer state) {

                LogUtils.i("SDKListener.onMediaRecordState() state:" + state);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "state", state);

                UnityPlayer.UnitySendMessage("SDK", "onMediaRecordState", jsonObject.toString());
            }

            @Override
            public void onMediaRecordResult(SingleRecordPathArg arg) {

                // A recording result is converted by the arg type's own parseToJsonObject and sent
                // unchanged.
                JSONObject argJson = arg.parseToJsonObject();

                LogUtils.i("SDKListener.onMediaRecordResult() arg:" + argJson.toString());

                UnityPlayer.UnitySendMessage("SDK", "onMediaRecordResult", argJson.toString());
            }

            @Override
            public void onPhotoSelectResult(MultiPathArg arg) {
                // Photo selection goes to onOpenPhotoAlbum and photo capture to onOpenTakePhoto;
                // neither name matches its Java callback.
                JSONObject argJson = arg.parseToJsonObject();

                LogUtils.i("SDKListener.onPhotoSelectResult() arg:" + argJson.toString());

                UnityPlayer.UnitySendMessage("SDK", "onOpenPhotoAlbum", argJson.toString());
            }

            @Override
            public void onPhotoTakeResult(SinglePathArg arg) {
                JSONObject argJson = arg.parseToJsonObject();
                LogUtils.i("SDKListener.onPhotoTakeResult() arg:" + argJson.toString());

                UnityPlayer.UnitySendMessage("SDK", "onOpenTakePhoto", argJson.toString());
            }

            @Override
            public void onMediaPlayResult(Integer code) {
                // The value is logged as "state" but sent under the key "code".
                LogUtils.i("SDKListener.onMediaPlayResult() state:" + code);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);

                UnityPlayer.UnitySendMessage("SDK", "onMediaPlayResult", jsonObject.toString());
            }

            @Override
            public void onCommunityStatus(SDKDefine.CommnityStatus status) {

                LogUtils.i("SDKListener.onCommunityStatus() status:" + status);

                JSONObject jsonObject = new JSONObject();
                // Sends the ordinal, the position of the constant in the enum's declaration.
                // Inserting or reordering constants in SDKDefine.CommnityStatus therefore changes
                // the number Unity receives; for example, the third declared constant sends
                // {"status":2}. A null status throws here.
                JSONUtils.setValue(jsonObject, "status", status.ordinal());

                UnityPlayer.UnitySendMessage("SDK", "onCommunityStatus", jsonObject.toString());
            }

            @Override
            public void onHttpResponse(int id, int code, String body, String header) {
                // This is the only callback that does not log, and it takes primitive ints. The
                // header parameter goes under the key "headers". Body and headers stay plain
                // strings inside the JSON, so Unity must decode any nested format itself.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "id", id);
                JSONUtils.setValue(jsonObject, "code", code);
                JSONUtils.setValue(jsonObject, "body", body);
                JSONUtils.setValue(jsonObject, "headers", header);

                UnityPlayer.UnitySendMessage("SDK", "onHttpResponse", jsonObject.toString());
            }

            @Override
            public void onKscMonitorInitResult(Integer code) {
                LogUtils.i("SDKListener.onKscMonitorInitResult() code:" + code);

                // The three monitor callbacks each send only the code under "code" to their own
                // Unity method.
                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);

                UnityPlayer.UnitySendMessage("SDK", "onKscMonitorInitResult", jsonObject.toString());
            }

            @Override
            public void onKscMonitorBattleStartResult(Integer code) {
                LogUtils.i("SDKListener.onKscMonitorBattleStartResult() code:" + code);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);

                UnityPlayer.UnitySendMessage("SDK", "onKscMonitorBattleStartResult", jsonObject.toString());
            }

            @Override
            public void onKscMonitorBattleEndResult(Integer code) {
                LogUtils.i("SDKListener.onKscMonitorBattleEndResult() code:" + code);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "code", code);

                UnityPlayer.UnitySendMessage("SDK", "onKscMonitorBattleEndResult", jsonObject.toString());
            }

            @Override
            public void onCommunityClose(JSONObject customParams) {
                // A null customParams becomes "", and otherwise its text is used. The text is
                // stored as a string value, so the JSON is nested as an escaped string: {"a":1}
                // becomes {"params":"{\"a\":1}"}.
                String s = "";
                if (customParams != null) {
                    s = customParams.toString();
                }

                LogUtils.i("SDKListener.onCommunityClose() params:" + s);

                JSONObject jsonObject = new JSONObject();
                JSONUtils.setValue(jsonObject, "params", s);

                UnityPlayer.UnitySendMessage("SDK", "onCommunityClose", jsonObject.toString());
            }

        });
    }

    @Override
    protected void onResume() {
        // Each lifecycle override calls SDK before the base class, so SDK sees the event before
        // the Unity player reacts to it.
        SDK.getInstance().onResume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        SDK.getInstance().onPause();

        super.onPause();
    }

    @Override
    protected void onStart() {
        SDK.getInstance().onStart();

        super.onStart();
    }

    @Override
    protected void onRestart() {
        SDK.getInstance().onRestart();

        super.onRestart();
    }

    @Override
    protected void onStop() {
        SDK.getInstance().onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // SDK is torn down first, then the base activity. killProcess then ends the whole process,
        // so nothing runs after it, and the static singletons (SDK, LogUtils.listener and the
        // helpers) do not carry over to a later launch.
        SDK.getInstance().onDestroy();

        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for the already-running activity reaches SDK before the base class.
        SDK.getInstance().onNewIntent(intent);

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to SDK first. The base class then receives the same request code, so
        // SDK and Unity request codes share one space.
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The base class always runs after SDK here. Unlike the key handlers, nothing SDK does can
        // stop the back press from reaching Unity.
        SDK.getInstance().onBackPressed();

        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SDK gets the first chance. A true return means it consumed the key, and Unity never sees
        // it. Example: if SDK returns false for a volume key, the base class decides and its
        // answer is returned instead.
        boolean ret = SDK.getInstance().onKeyDown(keyCode, event);

        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses follow the same rule: the base class runs only when SDK returns false.
        boolean ret = SDK.getInstance().onKeyLongPress(keyCode, event);

        if (!ret) {
            ret = super.onKeyLongPress(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases follow the same rule. A key SDK consumed on key-down may still reach Unity
        // on key-up if SDK returns false here.
        boolean ret = SDK.getInstance().onKeyUp(keyCode, event);

        if (!ret) {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events, such as analog stick movement, go to SDK first, and only events
        // it leaves unhandled reach Unity.
        boolean ret = SDK.getInstance().onGenericMotionEvent(event);

        if (!ret) {
            ret = super.onGenericMotionEvent(event);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDK sees the new configuration before the Unity player adapts to it.
        SDK.getInstance().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDK writes its state into outState before the base class saves. Android hands this
        // bundle back to onCreate as savedInstanceState when it recreates the activity.
        SDK.getInstance().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }
}
