/*
 * Callbacks for an Application's create, attach-base-context and configuration-change events, each
 * named with a Proxy prefix.
 */
package me.garlenex.sdktool.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();
    void onProxyAttachBaseContext(Context base);
    void onProxyConfigurationChanged(Configuration configuration);
}
