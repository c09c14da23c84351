/*
 * Immutable name/value pair: the name is required and a null name throws IllegalArgumentException,
 * while the value may be null.
 */
package com.xiaomi.channel.commonutils.network;

import me.zyn.piling.Pile;

public class BasicNamedValue implements NamedValue {
    private final String name;
    private final String value;

    public BasicNamedValue(String name, String value) {
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
