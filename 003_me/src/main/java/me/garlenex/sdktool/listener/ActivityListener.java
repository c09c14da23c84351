/*
 * Gives every IActivityListener callback a body that does nothing: lifecycle, back and key
 * presses, new intents, saved state, configuration changes, activity results, permission results
 * and generic motion events. The parameters mirror the matching Activity callbacks, and onCreate
 * alone receives the Activity itself.
 */
package me.garlenex.sdktool.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Empty IActivityListener; subclasses override only the events they need.
 */
public class ActivityListener implements IActivityListener {
    /**
     * This is the only callback handed the Activity, so a subclass that needs the Activity later
     * has to keep it from here.
     */
    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * All the boolean callbacks return false, which in Activity's own key and motion callbacks
     * means the event was not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onStart() {
    }
}
