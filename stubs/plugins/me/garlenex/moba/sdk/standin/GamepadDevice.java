// Stand-in for the gamepad device SDK (plugin type 5). Built with 003_me, whose plugin interface it
// implements. It reads the activity's key and motion events as a pad's, and vibrates the phone.
package me.garlenex.moba.sdk.standin;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.SDKConfig;
import me.garlenex.sdktool.arg.JoystickEventArg;
import me.garlenex.sdktool.arg.KeyEventArg;
import me.garlenex.sdktool.listener.ActivityListener;
import me.garlenex.sdktool.listener.IGamepadSDKListener;
import me.garlenex.sdktool.sdk.IGamepadSDK;

public class GamepadDevice extends ActivityListener implements IGamepadSDK {
    private final Context context;
    private final Set<Integer> down = new HashSet<>();
    private IGamepadSDKListener listener;
    private boolean enabled = true;

    public GamepadDevice(Context context, SDKConfig config) {
        this.context = context;
        SDK.getInstance().addActivityListener(this);
    }

    public void setListener(IGamepadSDKListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        int pads = 0;
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) pads++;
        }
        listener.onGamePadStateChanged(pads);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
        down.clear();
    }

    public boolean isKeyDown(int[] keys) {
        for (int key : keys) {
            if (down.contains(key)) return true;
        }
        return false;
    }

    public void vibrate(int time, float strength) {
        int amplitude = Math.max(1, Math.min(255, Math.round(strength * 255)));
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(time, amplitude));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!enabled || !KeyEvent.isGamepadButton(keyCode)) return false;
        if (down.add(keyCode)) key(keyCode, event.getAction(), 1f);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!enabled || !KeyEvent.isGamepadButton(keyCode)) return false;
        if (down.remove(keyCode)) key(keyCode, event.getAction(), 0f);
        return true;
    }

    private void key(int keyCode, int action, float pressure) {
        KeyEventArg arg = KeyEventArg.getShareArg();
        arg.keyCode = keyCode;
        arg.keyEvent = action;
        arg.keyPressure = pressure;
        listener.onKeyEvent(arg.parseToJsonObject());
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!enabled || (event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
            return false;
        }
        stick(0, event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y));
        stick(1, event.getAxisValue(MotionEvent.AXIS_Z), event.getAxisValue(MotionEvent.AXIS_RZ));
        return true;
    }

    private void stick(int index, float x, float y) {
        JoystickEventArg arg = JoystickEventArg.getShareArg();
        arg.joystickIndex = index;
        arg.joystickX = x;
        arg.joystickY = y;
        listener.onJoystickEvent(arg.parseToJsonObject());
    }
}
