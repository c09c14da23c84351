/*
 * Four callbacks, one per log level, each given only the message text.
 */
package me.garlenex.sdktool.listener;

/**
 * Receives every line written through LogUtils, per level.
 */
public interface ILogWriteListener {
    void onLogError(String msg);

    void onLogInfo(String msg);

    void onLogWarning(String msg);

    void onLogDebug(String msg);
}
