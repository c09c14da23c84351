/*
 * Callbacks for acceleration setup, token setting and acceleration results, each reporting a code,
 * a flag and a message.
 */
package me.garlenex.sdktool.listener;

public interface IAccelerationListener {
    void onAccelerationInitResult(Integer code, Integer flag, String message);
    void onAccelerationSetTokenResult(Integer code, Integer flag, String message);
    void onAccelerationResult(Integer code, Integer flag, String message);
}
