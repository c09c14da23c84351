package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * error data bean.
 */
public class ErrorBean extends BaseEntity {
    /**
     * There are only setters. The fields are read back only through reflection, in toString and in
     * parceling.
     */
    private String responseCode;
    private String errorInfo;
    private String domain;
    private String code;

    public ErrorBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * set response code.
     *
     * @param responseCode responseCode
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * set error info.
     *
     * @param errorInfo errorInfo
     */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * set error domain.
     *
     * @param domain domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * set error code.
     * @param code code
     */
    public void setCode(String code) {
        this.code = code;
    }


}
