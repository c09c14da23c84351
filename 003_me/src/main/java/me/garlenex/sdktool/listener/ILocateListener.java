/*
 * Reports location-service state changes as one Integer flag. ISDKListener has no matching method.
 */
package me.garlenex.sdktool.listener;

public interface ILocateListener {
    void onLocateServiceStateChanged(Integer flag);
}
