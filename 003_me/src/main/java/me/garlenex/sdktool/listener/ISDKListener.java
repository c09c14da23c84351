/*
 * Gathers the callbacks of most feature listeners into one interface, so a single implementation
 * can receive login, share, voice, chat, live, monitor, gamepad, media, community, push, browser,
 * payment, acceleration and HTTP events. Where the per-feature names would clash, methods get a
 * feature prefix, for example onTalkInitResult and onVoipInitResult. The locate, permission,
 * activity and application callbacks have no counterpart here. Most result callbacks share the
 * code, flag and message triple that the feature interfaces use.
 */
package me.garlenex.sdktool.listener;

import java.util.List;

import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.arg.MultiPathArg;
import me.garlenex.sdktool.arg.SinglePathArg;
import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.entity.Speaker;
import me.garlenex.sdktool.entity.TalkMessageContent;

import org.json.JSONObject;

public interface ISDKListener {

    void onLoginResult(final Integer code, final Integer flag, final String message);

    void onLoginStateChange(final Integer code, final Integer flag, final String message);

    void onLogoutResult(final Integer code, final Integer flag, final String message);

    void onShareResult(final Integer code, final Integer flag, final String message);

    /**
     * ITalkListener and IVoipListener both declare onInitResult and onConnectState with identical
     * signatures, so one class implementing both would get one shared method for each. The onVoip
     * and onTalk prefixes here keep the two feature streams apart.
     */
    void onVoipInitResult(final Integer code, final Integer flag, final String message);

    void onVoipJoinConferenceResult(final Integer code, final Integer flag, final String message);

    void onVoipLeaveConferenceResult(final Integer code, final Integer flag, final String message);

    void onVoipConnectState(final Integer code, final Integer flag, final String message);

    void onVoipUserJoinConferenceResult(final String uid);

    void onVoipUserLeaveConferenceResult(final String uid);

    void onVoipUserChangeMicState(final String uid, final boolean open);

    void onVoipOtherSpeaks(final List<Speaker> speakers);

    void onTalkInitResult(final Integer code, final Integer flag, final String message);

    void onTalkConnectState(final Integer code, final Integer flag, final String message);

    void onTalkSendMessageResult(final Integer code, final Integer flag, final String message, final String emsgid);

    void onTalkReceiveMessage(final TalkMessageContent talkMessageContent);

    void onTalkRecordResult(final Integer code, final Integer flag, final String message, final String filePath, final Long fileDuration);

    void onTalkPlayVoiceResult(final Integer code, final Integer flag, final String message);

    void onOpenLiveResult(Integer code, Integer flag, String message);

    void onEndLiveResult(Integer code, Integer flag, String message);

    /**
     * The camera and microphone results carry a Live prefix that ILivePushListener's
     * onOpenCameraResult and onOpenMicResult lack.
     */
    void onOpenLiveCameraResult(Integer code, Integer flag, String message);

    void onOpenLiveMicResult(Integer code, Integer flag, String message);

    /**
     * These parameter names differ from IKscMonitorListener, which calls all three errCode.
     * Parameter names do not affect implementations.
     */
    void onKscMonitorInitResult(Integer code);

    void onKscMonitorBattleStartResult(Integer flag);

    void onKscMonitorBattleEndResult(Integer flag);

    /**
     * Take no arguments, like the same-named IUserListener methods.
     */
    void onOfficalLogin();

    void onOfficalLogout();

    void onGamePadStateChanged(Integer flag);

    void onKeyEvent(JSONObject jsonEvent);

    void onJoystickEvent(JSONObject jsonEvent);

    void onFileSelectResult(SinglePathArg path);

    void onPhotoSelectResult(MultiPathArg path);

    void onPhotoTakeResult(SinglePathArg path);

    void onMediaRecordResult(SingleRecordPathArg recordPath);

    void onMediaRecordState(Integer errCode);

    void onMediaPlayResult(Integer flag);

    void onMediaPlayState(Integer flag);

    void onCommunityStatus(SDKDefine.CommnityStatus status);

    void onCommunityClose(JSONObject jsonObject);

    /**
     * Like onPayResult, this name starts lower-case, while its IChannelListener and IPayListener
     * counterparts start with On, so a class implementing both interfaces needs both spellings.
     */
    void onReqExitGameResult(Integer code, Integer flag, String message);

    void onPushRegisterResult(Integer code, Integer flag, String message);
    void onPushSetAccountResult(Integer code, Integer flag, String message, String account);
    void onPushAddTagResult(Integer code, Integer flag, String message, String tag);

    void onWebBrowserShow();
    void onWebBrowserHide();

    void onPayResult(Integer code, Integer flag, String message);
    void onAccelerationInitResult(Integer code, Integer flag, String message);
    void onAccelerationSetTokenResult(Integer code, Integer flag, String message);
    void onAccelerationResult(Integer code, Integer flag, String message);

    void onHttpResponse(int code, int callBackId,String jsonStr,String url);

}
