/*
 * Reports community status as an SDKDefine.CommnityStatus value and delivers close details as a
 * JSONObject.
 */
package me.garlenex.sdktool.listener;

import me.garlenex.sdktool.SDKDefine;

import org.json.JSONObject;

public interface ICommunityListener {
    void onCommunityStatus(SDKDefine.CommnityStatus status);

    void onCommunityClose(JSONObject jsonObject);
}
