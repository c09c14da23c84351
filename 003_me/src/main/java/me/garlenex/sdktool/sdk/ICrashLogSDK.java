/*
 * Contract for a crash log module that uploads error text with content, keeps key-value user
 * identifiers, and can have uploading switched on or off.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

/**
 * 该多个接口没有回调，因此没有setListener
 */
public interface ICrashLogSDK {
    /**
     * 上传日志
     */
    void UploadLog(String errInfo, String content);

    /**
     * 设置用户标识信息
     */
    void AddUserParams(String key, String value);

    /**
     * 删除用户标识信息
     */
    void DelUserParams(String key);

    /**
     * 允许上传日志
     */
    void EnableLog();

    /**
     * 禁止上传日志
     */
    void DisableLog();

    /**
     * Reports the on/off state set by EnableLog and DisableLog.
     */
    boolean IsEnableLog();

    void setActivity(Activity activity);
}
