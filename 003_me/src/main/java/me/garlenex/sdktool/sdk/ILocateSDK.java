/*
 * Contract for location: start and stop return booleans, and getLocation returns the position as a
 * Coordinate.
 */
package me.garlenex.sdktool.sdk;

import android.app.Activity;

import me.garlenex.moba.util.Coordinate;
import me.garlenex.sdktool.listener.ILocateListener;

public interface ILocateSDK {
    void setListener(ILocateListener listener);

    Coordinate getLocation();

    boolean start();

    boolean stop();

    void setActivity(Activity activity);
}
