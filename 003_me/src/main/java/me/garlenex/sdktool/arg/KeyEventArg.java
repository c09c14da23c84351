/*
 * Holds a key event type, a key code and a pressure, and writes them to a JSONObject under
 * KeyCode, KeyEvent and KeyPressure.
 */
package me.garlenex.sdktool.arg;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class KeyEventArg {
    public KeyEventArg() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        this.clear();
    }

    /**
     * Hands out one shared static instance cleared to zeros on each call; fill and serialize it
     * before the next call, because that call resets it.
     */
    public static KeyEventArg getShareArg() {
        if (KeyEventArg.sharedArg == null)
            KeyEventArg.sharedArg = new KeyEventArg();
        KeyEventArg.sharedArg.clear();
        return KeyEventArg.sharedArg;
    }
    private static KeyEventArg sharedArg = null;
    private void clear() {
        this.keyEvent = 0;
        this.keyCode = 0;
        this.keyPressure = 0.0f;
    }
    public int keyEvent;
    public int keyCode;
    public float keyPressure;

    public JSONObject parseToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "KeyCode", keyCode);
        JSONUtils.setValue(jsonObject, "KeyEvent", keyEvent);
        JSONUtils.setValue(jsonObject, "KeyPressure", keyPressure);
        return jsonObject;
    }
}
