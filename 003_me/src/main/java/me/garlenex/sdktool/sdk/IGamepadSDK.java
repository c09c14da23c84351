/*
 * Contract for gamepad input: capture is switched by enable and disable, keys can be polled, and
 * vibrate takes a time and a strength.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.sdktool.listener.IGamepadSDKListener;

public interface IGamepadSDK {
    /**
     * 设置回调监听器
     */
    void setListener(IGamepadSDKListener listener);

    /**
     * 启用游戏手柄的输入捕获
     */
    void enable();

    /**
     * 禁用游戏手柄的输入捕获
     */
    void disable();

    /**
     * Takes several key codes at once, passed as an array.
     */
    boolean isKeyDown(int[] keys);

    void vibrate(int time, float strength);

    void setActivity(Activity activity);

}
