/*
 * Sits between the media player and recorder callbacks and the app listeners, and uses the
 * talk-mode flag to choose where each event goes at the moment it arrives. In talk mode, results
 * and states are translated into ITalkListener calls with a normalised error code. Otherwise they
 * are forwarded untouched to the plain play or record listener. The listeners and the flag are
 * plain fields that can be set at any time, and a callback whose target listener is null is
 * dropped silently.
 */
package me.garlenex.moba.sdk.mi;

import me.garlenex.sdktool.arg.SingleRecordPathArg;
import me.garlenex.sdktool.listener.IMediaPlayListener;
import me.garlenex.sdktool.listener.IMediaRecordListener;
import me.garlenex.sdktool.listener.ITalkListener;

public class MediaCallbackProxy implements IMediaPlayListener, IMediaRecordListener {

    private IMediaPlayListener mPlayListener;
    private IMediaRecordListener mRecordListener;
    private ITalkListener mTalkListener;

    private boolean isTalk;

    /**
     * getInstance creates this lazily; the public constructor can still make separate instances
     * that do not share these listeners.
     */
    private static MediaCallbackProxy instance = null;

    public MediaCallbackProxy() {}

    /**
     * get instance of MediaCallbackProxy
     * */
    public static MediaCallbackProxy getInstance() {
        if(instance == null) {
            instance = new MediaCallbackProxy();
        }
        return instance;
    }

    public void setMediaPlayListener(IMediaPlayListener playListener) {
        mPlayListener = playListener;
    }

    public void setMediaRecordListener(IMediaRecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public void setTalkListener(ITalkListener talkListener) {
        mTalkListener = talkListener;
    }

    public void setTalkMode(boolean talk) {
        isTalk = talk;
    }

    public boolean isTalkMode() {
        return isTalk;
    }

    @Override
    public void onMediaRecordResult(SingleRecordPathArg singleRecordPathArg) {
        if (isTalk) {
            // Any code other than 0 ends as -1, including codes the switch does not list, e.g. -2
            // still maps to -1; the raw code goes along as the second argument.
            int errorCode = -1;
            switch (singleRecordPathArg.code) {
                case 0:
                    errorCode = 0;
                    break;
                case -1:
                case -3:
                case -4:
                    errorCode = -1;
                    break;
            }
            // The talk callback gets an empty message string plus the recorded path and length
            // from the argument.
            if (mTalkListener != null)
                mTalkListener.onRecordResult(errorCode, singleRecordPathArg.code, "", singleRecordPathArg.path, singleRecordPathArg.length);

        } else {
            if (mRecordListener != null)
                mRecordListener.onMediaRecordResult(singleRecordPathArg);
        }
    }

    @Override
    public void onMediaRecordState(Integer integer) {
        if (isTalk) {
            boolean doCallback = false;
            int errorCode = 0;
            // Only state 1 reaches the talk listener, with error code 1, an empty path and zero
            // length; all other states are dropped in talk mode.
            switch (integer) {
                case 1:
                    doCallback = true;
                    errorCode = 1;
                    break;
                default:
                    break;
            }
            if (doCallback && mTalkListener != null)
                mTalkListener.onRecordResult(errorCode, integer, "", "", 0L);
        } else {
            if (mRecordListener != null)
                mRecordListener.onMediaRecordState(integer);
        }
    }

    @Override
    public void onMediaPlayResult(Integer integer) {
        if (isTalk) {
            int errorCode = -1;
            // Same mapping as the record result: 0 stays 0 and every other value, listed or not,
            // becomes -1.
            switch (integer) {
                case 0:
                    errorCode = 0;
                    break;
                case -1:
                case -3:
                case -4:
                    errorCode = -1;
                    break;
            }
            if (mTalkListener != null)
                mTalkListener.onPlayVoiceResult(errorCode, integer, "");
        } else {
            if (mPlayListener != null)
                mPlayListener.onMediaPlayResult(integer);
        }
    }

    @Override
    public void onMediaPlayState(Integer integer) {
        if (isTalk) {
            boolean doCallback = false;
            int errorCode = 0;
            // As with recording, only state 1 is forwarded in talk mode and other play states are
            // ignored.
            switch (integer) {
                case 1:
                    doCallback = true;
                    errorCode = 1;
                    break;
                default:
                    break;
            }
            if (doCallback && mTalkListener != null)
                mTalkListener.onPlayVoiceResult(errorCode, integer, "");
        } else {
            if (mPlayListener != null)
                mPlayListener.onMediaPlayState(integer);
        }
    }
}
