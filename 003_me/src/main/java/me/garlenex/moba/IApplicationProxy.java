/*
 * Application lifecycle hooks; attachBaseContext comes first because ApplicationProxy builds its
 * listener there.
 */
package me.garlenex.moba;

import android.content.Context;
import android.content.res.Configuration;

interface IApplicationProxy {
    void attachBaseContext(Context base);

    void onCreate(Context application);

    void onConfigurationChanged(Configuration newConfig);
}
