/*
 * Single callback that receives a MiGameOfficialWebsiteStatus value.
 */
package com.xiaomi.migamechannel;

/**
 * The game's side of OfficeWebsiteInitialize: told the website entry status once the role config
 * has been fetched.
 */
public interface MiGameRoleConfig {
    void config(MiGameOfficialWebsiteStatus status);
}
