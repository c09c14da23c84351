/*
 * Activity that hands its whole lifecycle to the SDK singleton: on creation it registers itself
 * with PermissionUtil, LocationUtil and WindowUtil and then calls SDK.onCreate. Each later
 * lifecycle, result, configuration and save-state callback runs the framework's super
 * implementation first and then the matching SDK method. Key and generic motion events go the
 * other way: SDK sees them first, and the platform default runs only when SDK returns false.
 * Permission results go to PermissionUtil before the framework sees them.
 */
package me.garlenex.sdktool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import me.garlenex.moba.util.LocationUtil;
import me.garlenex.sdktool.SDK;
import me.garlenex.sdktool.utils.PermissionUtil;
import me.garlenex.sdktool.utils.WindowUtil;
import me.zyn.piling.Pile;

public class ZQActivity extends Activity {
    public ZQActivity() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three helpers are given this activity before SDK.onCreate runs, so they already hold
        // it during that call; moving SDK.onCreate above them would reverse that.
        PermissionUtil.getInstance().setActivity(this);
        LocationUtil.getInstance().setContext(this);
        WindowUtil.getInstance().setActivity(this);
        SDK.getInstance().onCreate(this, savedInstanceState);
    }

    /**
     * 授权回调
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限记录
     * @param grantResults 同意结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil handles the result before the framework's default handler runs.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Activity's default back handling finishes the activity, and SDK is still told
        // afterwards.
        super.onBackPressed();
        SDK.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SDK returning true marks the key consumed and super is skipped; returning false, for
        // example for a key SDK ignores, lets the platform default decide the result.
        boolean ret = SDK.getInstance().onKeyDown(keyCode, event);
        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same rule as onKeyDown: super runs only when SDK did not consume the long press.
        boolean ret = SDK.getInstance().onKeyLongPress(keyCode, event);
        if (!ret) {
            ret = super.onKeyLongPress(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = SDK.getInstance().onKeyUp(keyCode, event);
        if (!ret) {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Joystick and other generic motion events follow the same consume-first rule, and the
        // returned value tells the framework whether the event was handled.
        boolean ret = SDK.getInstance().onGenericMotionEvent(event);
        if (!ret) {
            ret = super.onGenericMotionEvent(event);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDK.getInstance().onSaveInstanceState(outState);
    }
}
