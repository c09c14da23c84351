/*
 * Launch activity that lets only one live instance drive the SDK launch flow, tracked through a
 * static reference. A second instance created while the first is still alive hands its intent to
 * SDK.onLaunchNewIntent and finishes itself. Every other callback first runs an onOriginal method
 * that wraps the framework's super call, then the SDK's onLaunch counterpart. A subclass can
 * therefore override the onOriginal methods to change framework behaviour while SDK still gets
 * notified.
 */
package me.garlenex.sdktool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import me.garlenex.sdktool.SDK;
import me.zyn.piling.Pile;

public class ZQLaunchActivity extends Activity {
    public ZQLaunchActivity() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        // Starts false; only the instance that becomes launchActivity in onCreate sets it to true.
        this.isFirstLaunch = false;
    }

    /**
     * This is set in onCreate and cleared in onDestroy of the same instance, so it points at
     * the live instance that runs the launch flow.
     */
    private static Activity launchActivity = null;
    protected boolean isFirstLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity does not override equals, so this is an identity check. Example: instance A is
        // live and the system creates B; B forwards its intent and calls finish, so it goes
        // straight to onDestroy without the onStart or onResume steps and never becomes
        // launchActivity.
        if (launchActivity != null && !launchActivity.equals(this)) {
            SDK.getInstance().onLaunchNewIntent(getIntent());
            finish();
        } else {
            this.isFirstLaunch = true;
            launchActivity = this;
            SDK.getInstance().onLaunchCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        onOriginalResume();
        SDK.getInstance().onLaunchResume();
    }

    @Override
    protected void onPause() {
        onOriginalPause();
        SDK.getInstance().onLaunchPause();
    }

    @Override
    protected void onStart() {
        onOriginalStart();
        SDK.getInstance().onLaunchStart();
    }

    @Override
    protected void onRestart() {
        onOriginalRestart();
        SDK.getInstance().onLaunchRestart();
    }

    @Override
    protected void onStop() {
        onOriginalStop();
        SDK.getInstance().onLaunchStop();
    }

    @Override
    protected void onDestroy() {
        onOriginalDestroy();
        SDK.getInstance().onLaunchDestroy();
        // Only the owner clears the reference; B from the example above still calls
        // SDK.onLaunchDestroy but leaves A registered, and once A is destroyed the next instance
        // created becomes the owner.
        if (launchActivity == this) {
            launchActivity = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        onOriginalNewIntent(intent);
        SDK.getInstance().onLaunchNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onOriginalActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onLaunchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        onOriginalBackPressed();
        SDK.getInstance().onLaunchBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // SDK gets the key first; onOriginalKeyDown, and so the framework default, runs only when
        // SDK returns false.
        boolean ret = SDK.getInstance().onLaunchKeyDown(keyCode, event);
        if (!ret) {
            ret = onOriginalKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onOriginalConfigurationChanged(newConfig);
        SDK.getInstance().onLaunchConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        onOriginalSaveInstanceState(outState);
        SDK.getInstance().onLaunchSaveInstanceState(outState);
    }

    protected void onOriginalCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These methods wrap the super implementations; an override of a lifecycle one such as
     * onOriginalResume that skips super makes Android throw SuperNotCalledException.
     */
    protected void onOriginalResume() {
        super.onResume();
    }

    protected void onOriginalPause() {
        super.onPause();
    }

    protected void onOriginalStart() {
        super.onStart();
    }

    protected void onOriginalRestart() {
        super.onRestart();
    }

    protected void onOriginalStop() {
        super.onStop();
    }

    protected void onOriginalDestroy() {
        super.onDestroy();
    }

    protected void onOriginalNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onOriginalActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onOriginalBackPressed() {
        super.onBackPressed();
    }

    public boolean onOriginalKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onOriginalConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onOriginalSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
