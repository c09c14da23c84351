/*
 * Supplies the JSON punctuation strings that subclasses append while building output by hand, plus
 * a shared builder that this constructor leaves null, so each subclass must create it before use.
 */
package com.melsatix.monitor.entity;

import me.zyn.piling.Pile;

public class JsonBase {

    StringBuilder builder;

    String openBrace;

    String closeBrace;

    String quote;

    String separator;

    String colon;

    public JsonBase() {
        // 预加载
        Class<?> clazz = Pile.class;
        try {
            clazz.getName();
        } catch (Exception e) {
            // no operation
        }

        this.openBrace = "{";
        this.closeBrace = "}";
        this.quote = "\"";
        this.separator = ",";
        this.colon = ":";
    }

}
