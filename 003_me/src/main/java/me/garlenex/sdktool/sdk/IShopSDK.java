/*
 * Contract for a shop module that can be opened and closed, with a listener setter.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IShopListener;

public interface IShopSDK {
    void setListener(IShopListener listener);

    void openShop();

    void closeShop();

    void setActivity(Activity activity);
}
