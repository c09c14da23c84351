/*
 * Keeps a single state-change listener and forwards each boolean change to it. When no listener is
 * set, notifications are dropped.
 */
package com.cyrano.speechrecognition;

import me.zyn.piling.Pile;

/**
 * VAD监听器
 */
class EventListener {

    private IVadChangeListener mVadChangeListener;

    EventListener() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public static EventListener getInstance() {
        return EventListenerHolder.getInstance();
    }

    /**
     * 注册VAD监听器
     *
     * @param vadChangeListener
     */
    public void setVadChangeListener(IVadChangeListener vadChangeListener) {
        // Replaces any earlier listener, because only one slot exists.
        this.mVadChangeListener = vadChangeListener;
    }

    /**
     * VAD状态变化通知
     *
     * @param vadState
     */
    public void notifyVadChange(boolean vadState) {
        if (this.mVadChangeListener != null) {
            this.mVadChangeListener.change(vadState);
        }
    }

    /**
     * 解绑VAD监听器
     */
    public void clearVadChangeListener() {
        // After this, notifyVadChange does nothing until a new listener is set.
        this.mVadChangeListener = null;
    }


}
