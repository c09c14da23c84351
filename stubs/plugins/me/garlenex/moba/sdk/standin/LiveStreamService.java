// Stand-in for the live-streaming service (plugin type 10). Built with 003_me, whose plugin interface
// it implements. No stream is sent: it keeps the session's state and answers each call from it.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.ILivePushListener;
import me.garlenex.sdktool.sdk.ILivePushSDK;

public class LiveStreamService implements ILivePushSDK {
    private ILivePushListener listener;
    private boolean live;
    private boolean paused;

    public LiveStreamService(Context context, SDKConfig config) {
    }

    public void setListener(ILivePushListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
    }

    public void open() {
        listener.onOpenLiveResult(live ? -1 : 0, 0, live ? "already live" : "live");
        if (!live) listener.onOpenCameraResult(0, 0, "camera");
        live = true;
        paused = false;
    }

    public void close() {
        listener.onEndLiveResult(live ? 0 : -1, 0, live ? "ended" : "not live");
        live = false;
    }

    public void openMic() {
        listener.onOpenMicResult(live ? 0 : -1, 0, live ? "mic on" : "not live");
    }

    public void closeMic() {
    }

    public void pause() {
        paused = live;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        if (live) close();
    }
}
