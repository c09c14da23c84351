/*
 * One-method listener handed the config as raw JSON text.
 */
package com.xiaomi.migamechannel.callback;

/**
 * Receives the role config server's answer, or null when the request failed.
 */
public interface MiGameRoleConfigCallback {
    void config(String jsonString);
}
