// Stand-in for the MiXun message service's result code and message.
package com.mi.mimsgsdk.service.aidl;

public class RetValue {
    public int retCode;
    public String retMsg;

    public RetValue() {
    }

    public RetValue(int retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
