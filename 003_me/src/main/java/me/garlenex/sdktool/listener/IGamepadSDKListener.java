/*
 * Receives gamepad state changes as an Integer, and key and joystick events as JSON objects.
 */
package me.garlenex.sdktool.listener;

import org.json.JSONObject;

public interface IGamepadSDKListener {
    void onGamePadStateChanged(Integer val);
    void onKeyEvent(JSONObject jsonEvent);
    void onJoystickEvent(JSONObject jsonEvent);
}
