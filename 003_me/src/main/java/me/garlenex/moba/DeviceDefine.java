/*
 * Maps single-bit permission flags to Android permission names through a static map filled when
 * the class loads.
 */
package me.garlenex.moba;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Device constants shared with the game: each permission flag bit the game passes maps to one
 * Android permission.
 */
public class DeviceDefine {
    public static final int PERMISSION_STORAGE = 1;
    public static final int PERMISSION_PHONE_STATE = 1 << 1;
    public static final int PERMISSION_LOCATION = 1 << 2;
    public static final int PERMISSION_RECORD_AUDIO = 1 << 3;
    public static final int PERMISSION_CAMERA = 1 << 4;

    /**
     * Keyed by single bits only. A combined mask such as 5 (STORAGE | LOCATION) is not a key; it
     * must be split bit by bit, which gives WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION.
     */
    public static final Map<Integer, String> PermissionMap = new HashMap<>();

    static {
        PermissionMap.put(PERMISSION_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionMap.put(PERMISSION_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
        PermissionMap.put(PERMISSION_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionMap.put(PERMISSION_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO);
        PermissionMap.put(PERMISSION_CAMERA, Manifest.permission.CAMERA);
    }
}
