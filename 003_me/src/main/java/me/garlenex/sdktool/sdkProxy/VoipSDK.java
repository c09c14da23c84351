/*
 * Gives the rest of the program a single VoIP conference proxy. Each command is sent to the plugin
 * only after checkPluginAvailable() passes, and otherwise reports false; the commands cover engine
 * and microphone control, joining, leaving and muting. Events flow the other way through the
 * listener attached in onPluginInitSuccess. It relays conference membership, microphone state,
 * speaker lists, connection results and init results to the SDK singleton. The plugin also
 * receives the current Activity from onActivityCreate, if a plugin object already exists.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import java.util.List;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.Speaker;
import me.garlenex.sdktool.listener.IVoipListener;
import me.garlenex.sdktool.sdk.IVoipSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class VoipSDK extends BaseSDKProxy<VoipSDK, IVoipSDK> {


    private static VoipSDK instance = null;

    public VoipSDK() {
        // References the Pile class; the result is unused
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * Lazy singleton: the object is created and init() runs only on the first call.
     */
    public static VoipSDK getInstance() {
        if (instance == null) {
            instance = new VoipSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_VOIP;
    }

    @Override
    protected void onPluginInitSuccess() {
        super.onPluginInitSuccess();
        // Per-user events carry only a gUid, and the mic event adds its open flag. The join,
        // leave, init and connect results carry the code, sdkCode and sdkMsg triple. The speaker
        // list is handed on as the same List reference.
        plugin.setListener(new IVoipListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onUserLeaveConferenceResult(final String gUid) {
                SDK.getInstance().onVoipUserLeaveConferenceResult(gUid);
            }

            @Override
            public void onUserJoinConferenceResult(final String gUid) {
                SDK.getInstance().onVoipUserJoinConferenceResult(gUid);
            }

            @Override
            public void onUserChangeMicState(final String gUid, final boolean isOpen) {
                SDK.getInstance().onVoipUserChangeMicState(gUid, isOpen);
            }

            @Override
            public void onOtherSpeaks(final List<Speaker> speakers) {
                SDK.getInstance().onVoipOtherSpeaks(speakers);
            }

            @Override
            public void onLeaveConferenceResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onVoipLeaveConferenceResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onJoinConferenceResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onVoipJoinConferenceResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onInitResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onVoipInitResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onConnectState(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onVoipConnectState(code, sdkCode, sdkMsg);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // This null check, not checkPluginAvailable(), decides whether the activity is passed on.
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }


    public boolean initSDK(JSONObject params) {
        if (checkPluginAvailable()) {
            return plugin.initSDK(params);
        } else {
            return false;
        }
    }

    /**
     * conferenceId is not checked here; a null or empty id goes to the plugin as given.
     */
    public boolean enterConference(String conferenceId) {
        if (checkPluginAvailable()) {
            return plugin.enterConference(conferenceId);
        } else {
            return false;
        }
    }

    /**
     * Takes no conference id, so the plugin decides which conference is left.
     */
    public boolean exitConference() {
        if (checkPluginAvailable()) {
            return plugin.exitConference();
        } else {
            return false;
        }
    }

    public boolean openEngine() {
        if (checkPluginAvailable()) {
            return plugin.openEngine();
        } else {
            return false;
        }
    }

    public boolean closeEngine() {
        if (checkPluginAvailable()) {
            return plugin.closeEngine();
        } else {
            return false;
        }
    }

    public boolean openMic() {
        if (checkPluginAvailable()) {
            return plugin.openMic();
        } else {
            return false;
        }
    }

    public boolean closeMic() {
        if (checkPluginAvailable()) {
            return plugin.closeMic();
        } else {
            return false;
        }
    }

    /**
     * interval and smooth are passed through unchecked, so any range validation belongs to the
     * plugin.
     */
    public boolean enableAudioVolumeIndication(int interval, int smooth) {
        if (checkPluginAvailable()) {
            return plugin.enableAudioVolumeIndication(interval, smooth);
        } else {
            return false;
        }
    }

    /**
     * muted is forwarded as given. The result is the plugin's own boolean, or false when the
     * plugin is unavailable.
     */
    public boolean muteUser(String gUid, boolean muted) {
        if (checkPluginAvailable()) {
            return plugin.muteUser(gUid, muted);
        } else {
            return false;
        }
    }
}
