/*
 * Holds a joystick index and an X/Y position, and writes them to a JSONObject under the keys
 * JoystickIndex, JoystickX and JoystickY.
 */
package me.garlenex.sdktool.arg;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class JoystickEventArg {
    public JoystickEventArg() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        this.clear();
    }

    /**
     * Returns one lazily created static instance, reset to zero on each call, so every caller
     * shares it and a later call wipes values an earlier caller set but has not yet serialized.
     */
    public static JoystickEventArg getShareArg() {
        if (JoystickEventArg.sharedArg == null)
            JoystickEventArg.sharedArg = new JoystickEventArg();
        JoystickEventArg.sharedArg.clear();
        return JoystickEventArg.sharedArg;
    }

    private static JoystickEventArg sharedArg = null;

    private void clear() {
        this.joystickIndex = 0;
        this.joystickX = 0.0f;
        this.joystickY = 0.0f;
    }

    public int joystickIndex = 0;
    public float joystickX = 0.0f;
    public float joystickY = 0.0f;

    public JSONObject parseToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "JoystickIndex", joystickIndex);
        JSONUtils.setValue(jsonObject, "JoystickX", joystickX);
        JSONUtils.setValue(jsonObject, "JoystickY", joystickY);
        return jsonObject;
    }
}
