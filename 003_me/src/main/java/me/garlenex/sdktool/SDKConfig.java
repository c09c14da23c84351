/*
 * Stores string settings under lower-cased keys and reads them back as strings, ints or booleans;
 * a missing key gives null, 0 or false.
 */
package me.garlenex.sdktool;

import java.util.HashMap;
import java.util.Map;

import me.garlenex.sdktool.utils.LogUtils;
import me.zyn.piling.Pile;

@SuppressWarnings("ALL")
public class SDKConfig {

    private Map<String, String> configs;

    @Override
    public String toString() {
        return configs.toString();
    }

    public SDKConfig() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }

        configs = new HashMap<>();
    }

    public boolean contains(String key) {
        boolean bExist = configs.containsKey(key.toLowerCase());
        LogUtils.d("sdkConfig contains key=" + key.toLowerCase() + " exsit:" + bExist);
        return bExist;
    }

    /**
     * The first value wins: a put for a key already present, in any letter case, is ignored.
     */
    public void put(String key, String value) {
        if (!contains(key)) {
            LogUtils.d("sdkConfig put[" + key.toLowerCase() + "] = " + value);
            configs.put(key.toLowerCase(), value);
        }
    }

    public String getConfigContents() {
        return configs.toString();
    }

    public int getInitializeIndex() {
        return getInt("initIndex");
    }

    public String getString(String key) {
        String value = null;
        if (contains(key)) {
            LogUtils.d("sdkConfig getValue key=" + key.toLowerCase());
            value = configs.get(key.toLowerCase());
        }
        return value;
    }

    public Integer getInt(String key) {
        String value = getString(key);
        // Text that is not a number makes Integer.valueOf throw NumberFormatException.
        return value != null ? Integer.valueOf(value) : 0;
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Returns true only for "true" in any letter case; any other text gives false.
        return value != null ? Boolean.valueOf(value.toLowerCase()) : false;
    }
}
