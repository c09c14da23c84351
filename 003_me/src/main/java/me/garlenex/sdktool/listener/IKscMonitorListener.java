/*
 * Reports init, battle-start and battle-end outcomes, each as a single error code.
 */
package me.garlenex.sdktool.listener;

public interface IKscMonitorListener {
    void onKscMonitorInitResult(Integer errCode);
    void onKscMonitorBattleStartResult(Integer errCode);
    void onKscMonitorBattleEndResult(Integer errCode);
}
