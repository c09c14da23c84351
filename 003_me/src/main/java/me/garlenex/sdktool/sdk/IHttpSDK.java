/*
 * Contract for HTTP requests: each GET or POST carries a caller-chosen int id and returns a
 * boolean, and POST adds JSON header and body.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IHttpListener;

import org.json.JSONObject;

public interface IHttpSDK {
    void setListener(IHttpListener listener);

    boolean httpGet(int id, String url);

    boolean httpPost(int id, String url, JSONObject header, JSONObject body);

    void setActivity(Activity activity);
}
