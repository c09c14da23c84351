/*
 * Holds optional extra data that an ActionBean can carry in its ext field: active and online
 * durations, plus latitude and longitude as strings. Fields are written only through setters and
 * read out only by BaseEntity's reflective parceling and JSON output.
 */
package com.xiaomi.librasdk.libraSDK.bean;

import me.zyn.piling.Pile;

/**
 * PersonasExtBean.
 */
public class PersonasExtBean extends BaseEntity {
    private Integer activeDuration;
    private String latitude;
    private String longitude;
    private Integer onlineDuration;

    public PersonasExtBean() {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
    }

    /**
     * setActiveDuration.
     *
     * @param activeDuration activeDuration
     */
    public void setActiveDuration(Integer activeDuration) {
        // Null is allowed and leaves the duration unset; default Gson output then omits it.
        this.activeDuration = activeDuration;
    }

    /**
     * setLatitude.
     *
     * @param latitude latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * setLongitude.
     *
     * @param longitude longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * setOnlineDuration.
     *
     * @param onlineDuration onlineDuration
     */
    public void setOnlineDuration(Integer onlineDuration) {
        this.onlineDuration = onlineDuration;
    }


}
