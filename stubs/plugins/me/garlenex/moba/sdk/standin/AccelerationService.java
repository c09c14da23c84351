// Stand-in for the network acceleration service (an outside service, plugin type 4). Built with 003_me,
// whose plugin interface it implements. Init, token and enable answer at once; enabled traffic
// is reported as not going through a proxy, with no measured delay or effect.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.listener.IAccelerationListener;
import me.garlenex.sdktool.sdk.IAccelerationSDK;

public class AccelerationService implements IAccelerationSDK {
    private IAccelerationListener listener;
    private boolean inited;
    private boolean enabled;
    private String token;

    public AccelerationService(Context context, SDKConfig config) {
    }

    public void setListener(IAccelerationListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
    }

    public void initSDK() {
        inited = true;
        listener.onAccelerationInitResult(0, 0, "init");
    }

    public void setUserToken(String token, String uid) {
        if (!inited || TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            listener.onAccelerationSetTokenResult(-1, 0, inited ? "token and uid required" : "not initialised");
            return;
        }
        this.token = token;
        listener.onAccelerationSetTokenResult(0, 0, uid);
    }

    public boolean canEnable() {
        return inited && token != null;
    }

    public void enable() {
        enabled = canEnable();
        listener.onAccelerationResult(enabled ? 0 : -1, 0, enabled ? "enabled" : "no user token");
    }

    public void disable() {
        enabled = false;
        listener.onAccelerationResult(0, 0, "disabled");
    }

    public boolean isEnable() {
        return enabled;
    }

    public boolean isProxy() {
        return false;
    }

    public int getNetDelay() {
        return -1;
    }

    public float getAccelEffect() {
        return -1f;
    }
}
