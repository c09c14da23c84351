/*
 * Mutable holder for an HTTP status code, response headers and body; toString puts all three on
 * one line.
 */
package com.xiaomi.channel.commonutils.network;

import java.util.HashMap;
import java.util.Map;

import me.zyn.piling.Pile;

public class WebResponse {
    public int code;
    /**
     * Starts as an empty map so toString works before any header is added.
     */
    public Map<String, String> headers = new HashMap();
    public String body;

    public WebResponse() {
        // Ensures the Pile class is loaded
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return String.format("resCode = %1$d, headers = %2$s, response = %3$s", new Object[]{Integer.valueOf(this.code), headers.toString(), this.body});
    }
}
