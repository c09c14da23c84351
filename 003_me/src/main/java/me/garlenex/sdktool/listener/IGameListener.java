/*
 * Two argument-less callbacks: game initialization finished, and game closed.
 */
package me.garlenex.sdktool.listener;

/**
 * Game state events relayed by SDK.
 */
public interface IGameListener {
    void onGameInitFinished();

    void onGameClose();
}
