/*
 * Holds the offEvents string list of a config response.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import java.util.List;

import me.zyn.piling.Pile;

/**
 * config response data bean.
 */
public class SwitchResponseBean extends BaseEntity {
    /**
     * Declared as List, so BaseEntity parcels it with writeList and readList; the getter returns
     * this same list, not a copy.
     */
    private List<String> offEvents;

    public SwitchResponseBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    public List<String> getOffEvents() {
        return offEvents;
    }

    public void setOffEvents(List<String> offEvents) {
        this.offEvents = offEvents;
    }

}
