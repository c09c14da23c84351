/*
 * Lets a component receive an Android Activity's lifecycle, input, configuration, result and
 * permission events. Only onCreate receives the Activity and its saved state, so an implementation
 * that needs the Activity later must keep the one given there.
 */
package me.garlenex.sdktool.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IActivityListener {

    void onCreate(final Activity context, final Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onBackPressed();

    void onNewIntent(final Intent data);

    void onSaveInstanceState(final Bundle outState);

    /**
     * The three key hooks return boolean, in line with Activity's own key methods.
     */
    boolean onKeyDown(final int keyCode, final KeyEvent event);

    boolean onKeyUp(final int keyCode, final KeyEvent event);

    boolean onKeyLongPress(final int keyCode, final KeyEvent event);

    void onConfigurationChanged(final Configuration newConfig);

    void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    boolean onGenericMotionEvent(final MotionEvent event);

    void onStart();
}
