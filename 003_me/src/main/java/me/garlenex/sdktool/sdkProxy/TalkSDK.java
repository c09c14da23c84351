/*
 * Exposes the talk plugin, covering messages and voice recording and playback, through a lazily
 * created singleton. Each public operation is passed to the plugin held by BaseSDKProxy only when
 * checkPluginAvailable() allows it; otherwise it returns false, or an empty string for the
 * version. Results come back the other way. Once the base class signals plugin initialisation
 * through onPluginInitSuccess, a listener is installed that forwards every plugin callback
 * unchanged to the matching onTalk method of the SDK singleton. onActivityCreate hands the current
 * Activity to the plugin, but only if a plugin object already exists when that hook runs.
 */
package me.garlenex.sdktool.sdkProxy;

import android.app.Activity;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKDefine;
import me.garlenex.sdktool.entity.TalkMessageContent;
import me.garlenex.sdktool.listener.ITalkListener;
import me.garlenex.sdktool.sdk.ITalkSDK;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class TalkSDK extends BaseSDKProxy<TalkSDK, ITalkSDK> {

    /**
     * The single shared proxy; it is set on the first getInstance call and never reset in this
     * class.
     */
    private static TalkSDK instance = null;

    public TalkSDK() {
        // References the Pile class; the result is unused
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * Builds the proxy and runs the base-class init() only on the first call; later calls return
     * the same object. Because instance is assigned before init() runs, a getInstance call made
     * from inside init() gets this object back rather than building a second one.
     */
    public static TalkSDK getInstance() {
        if (instance == null) {
            instance = new TalkSDK();
            instance.init();
        }
        return instance;
    }

    @Override
    public int getSDKTypeId() {
        return SDKDefine.SDK_PLUGIN_TYPE_TALK;
    }

    @Override
    protected void onPluginInitSuccess() {
        // The base-class handling runs first, then the listener is attached. plugin is used here
        // without a null check, so this step relies on being reached only after the plugin object
        // exists.
        super.onPluginInitSuccess();
        // Each callback relays its arguments unchanged to SDK, including the code, sdkCode and
        // sdkMsg triple. SDK therefore sees the plugin's own error codes and messages.
        plugin.setListener(new ITalkListener() {
            {
                try {
                    Pile.class.getName();
                } catch (Exception e) {}
            }

            @Override
            public void onSendMessageResult(final Integer code, final Integer sdkCode, final String sdkMsg, final String msgId) {
                SDK.getInstance().onTalkSendMessageResult(code, sdkCode, sdkMsg, msgId);
            }

            @Override
            public void onRecordResult(final Integer code, final Integer sdkCode, final String sdkMsg, final String recordUrl, final Long length) {
                SDK.getInstance().onTalkRecordResult(code, sdkCode, sdkMsg, recordUrl, length);
            }

            @Override
            public void onReceiveMessage(final TalkMessageContent talkMessageContent) {
                SDK.getInstance().onTalkReceiveMessage(talkMessageContent);
            }

            @Override
            public void onPlayVoiceResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onTalkPlayVoiceResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onInitResult(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onTalkInitResult(code, sdkCode, sdkMsg);
            }

            @Override
            public void onConnectState(final Integer code, final Integer sdkCode, final String sdkMsg) {
                SDK.getInstance().onTalkConnectState(code, sdkCode, sdkMsg);
            }
        });
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // This guard is a null check rather than checkPluginAvailable(), so the activity is passed
        // whenever a plugin object exists.
        if (plugin != null) {
            plugin.setActivity(activity);
        }
    }

    /**
     * Returns false without contacting the plugin when it is unavailable; otherwise the plugin's
     * own boolean is returned as is. Every boolean wrapper below follows this same pattern.
     */
    public boolean initSDK(JSONObject params) {
        if (checkPluginAvailable()) {
            return plugin.initSDK(params);
        } else {
            return false;
        }
    }

    public boolean sendMessage(TalkMessageContent msg) {
        if (checkPluginAvailable()) {
            return plugin.sendMessage(msg);
        } else {
            return false;
        }
    }

    public boolean syncUserMessage(String userId) {
        if (checkPluginAvailable()) {
            return plugin.syncUserMessage(userId);
        } else {
            return false;
        }
    }

    public boolean syncGroupMessage(String groupId) {
        if (checkPluginAvailable()) {
            return plugin.syncGroupMessage(groupId);
        } else {
            return false;
        }
    }

    public boolean setSyncLimit(int limit) {
        if (checkPluginAvailable()) {
            return plugin.setSyncLimit(limit);
        } else {
            return false;
        }
    }

    /**
     * Unlike pullGroupOldMessage, this takes no user id. Both pass msgSeq and limit straight
     * through with no range check here.
     */
    public boolean pullUserOldMessage(String msgSeq, int limit) {
        if (checkPluginAvailable()) {
            return plugin.pullUserOldMessage(msgSeq, limit);
        } else {
            return false;
        }
    }

    public boolean pullGroupOldMessage(String groupId, String msgSeq, int limit) {
        if (checkPluginAvailable()) {
            return plugin.pullGroupOldMessage(groupId, msgSeq, limit);
        } else {
            return false;
        }
    }

    public boolean startRecord() {
        if (checkPluginAvailable()) {
            return plugin.startRecord();
        } else {
            return false;
        }
    }

    public boolean stopRecord() {
        if (checkPluginAvailable()) {
            return plugin.stopRecord();
        } else {
            return false;
        }
    }

    public boolean setSpeakerphone(boolean on) {
        if (checkPluginAvailable()) {
            return plugin.setSpeakerphone(on);
        } else {
            return false;
        }
    }

    public boolean playVoice(String url) {
        if (checkPluginAvailable()) {
            return plugin.playVoice(url);
        } else {
            return false;
        }
    }

    public boolean stopVoice() {
        if (checkPluginAvailable()) {
            return plugin.stopVoice();
        } else {
            return false;
        }
    }

    /**
     * destroy is forwarded like any other call. This class keeps the singleton and its listener
     * afterwards and clears nothing itself.
     */
    public boolean destroy() {
        if (checkPluginAvailable()) {
            return plugin.destroy();
        } else {
            return false;
        }
    }

    /**
     * When the plugin is unavailable the result is an empty string, not null, so callers can print
     * or compare the version without a null check.
     */
    public String getVersion() {
        if (checkPluginAvailable()) {
            return plugin.getVersion();
        } else {
            return "";
        }
    }
}
