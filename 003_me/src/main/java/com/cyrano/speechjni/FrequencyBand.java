/*
 * Enum of three frequency bands whose code field holds 0, 1 or 2 in declaration order.
 */
package com.cyrano.speechjni;

import me.zyn.piling.Pile;

public enum FrequencyBand {
    NARROW_BAND(0), WIDE_BAND(1), ULTRA_WIDE_BAND(2);
    public final int code;

    private FrequencyBand(int code) {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.code = code;
    }
}
