// Stand-in for the speech-recognition SDK (plugin type 13). Built with 003_me, whose plugin interface it
// implements; that interface and its listener declare no recognition calls, so it only holds them.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IAsrListener;
import me.garlenex.sdktool.sdk.IAsrSDK;

public class SpeechService implements IAsrSDK {
    private IAsrListener listener;
    private Activity activity;

    public SpeechService(Context context, SDKConfig config) {
    }

    public void setListener(IAsrListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
