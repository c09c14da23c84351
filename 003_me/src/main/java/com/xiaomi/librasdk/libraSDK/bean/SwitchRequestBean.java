/*
 * Wraps a SwitchData in the public meta field, which stays null until a caller assigns it.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * config request data bean.
 */
public class SwitchRequestBean extends BaseEntity {
    public SwitchData meta;

    public SwitchRequestBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

}
