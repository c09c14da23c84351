package com.xiaomi.librasdk.gson.stream;

import me.zyn.piling.Pile;

/**
 * A structure, name or value type in a JSON-encoded string.
 */
public enum JsonToken { BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT;

    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal values.
     */
    JsonToken() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }
}
