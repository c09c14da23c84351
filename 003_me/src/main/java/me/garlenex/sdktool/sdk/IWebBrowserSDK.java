/*
 * Contract for web views addressed by int ids: load a URL or an HTML file into one, or hide one.
 * setInnerMargins takes no id.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IWebBrowserListener;

public interface IWebBrowserSDK {
    boolean loadUrl(int id, String url);

    boolean loadHTMLFile(int id, String file);

    boolean hide(int id);

    boolean setInnerMargins(int left, int top, int right, int bottom);

    void setListener(IWebBrowserListener listener);

    void setActivity(Activity activity);
}
