/*
 * Holds the settings a diagnose run reads: which network metrics to collect, whether to use the
 * native path, the gap between runs and how many runs to make. Instances come from Builder, whose
 * defaults turn every switch on and set a 60000 interval and a count of 5, and setters can still
 * change them after build. It also travels as a Parcelable: writeToParcel writes seven bytes then
 * two ints, and CREATOR reads them back in that same order, so the two lists must always change
 * together.
 */
package com.melsatix.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import me.zyn.piling.Pile;

/**
 * 拨测配置
 */
public class DiagnoseConfig implements Parcelable {

    /**
     * Gathers values before build; every flag starts true, so a caller only switches off what it
     * does not want collected.
     */
    public static class Builder {

        private boolean needDeviceCount = true;

        private boolean needWifiRssi = true;

        private boolean needWifiChannel = true;

        private boolean needWifiFrequency = true;

        private boolean needWifiLinkSpeed = true;

        private boolean needCellRssi = true;

        private boolean useJNI = true;

        /**
         * Default gap between runs; NetMonitor.setDiagnoseConfig rejects anything below 10000, so
         * this default of 60000 passes.
         */
        private int diagnoseInterval = 60000;

        /**
         * Default run count; NetMonitor.setDiagnoseConfig accepts 0 to 10 inclusive, so 5 passes.
         */
        private int diagnoseCount = 5;

        public Builder() {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        public Builder setNeedDeviceCount(boolean needDeviceCount) {
            this.needDeviceCount = needDeviceCount;
            return this;
        }

        public Builder setNeedWifiRssi(boolean needWifiRssi) {
            this.needWifiRssi = needWifiRssi;
            return this;
        }

        public Builder setNeedWifiChannel(boolean needWifiChannel) {
            this.needWifiChannel = needWifiChannel;
            return this;
        }

        public Builder setNeedWifiFrequency(boolean needWifiFrequency) {
            this.needWifiFrequency = needWifiFrequency;
            return this;
        }

        public Builder setNeedWifiLinkSpeed(boolean needWifiLinkSpeed) {
            this.needWifiLinkSpeed = needWifiLinkSpeed;
            return this;
        }

        public Builder setNeedCellRssi(boolean needCellRssi) {
            this.needCellRssi = needCellRssi;
            return this;
        }

        public Builder setUseJNI(boolean useJNI) {
            this.useJNI = useJNI;
            return this;
        }

        /**
         * Returns void, unlike the flag setters, so it cannot sit in the middle of a chained call;
         * call it on a builder variable before build. No range check happens here.
         */
        public void setDiagnoseInterval(int diagnoseInterval) {
            this.diagnoseInterval = diagnoseInterval;
        }

        /**
         * Also returns void and is unchecked here; the 0 to 10 bound is enforced only when the
         * built config reaches NetMonitor.setDiagnoseConfig.
         */
        public void setDiagnoseCount(int diagnoseCount) {
            this.diagnoseCount = diagnoseCount;
        }

        public DiagnoseConfig build() {
            return new DiagnoseConfig(this);
        }

    }

    private boolean needDeviceCount;

    private boolean needWifiRssi;

    private boolean needWifiChannel;

    private boolean needWifiFrequency;

    private boolean needWifiLinkSpeed;

    private boolean needCellRssi;

    private boolean useJNI;

    private int diagnoseInterval;

    private int diagnoseCount;

    /**
     * Private, so build() and CREATOR are the only ways to create an instance; each builder value
     * is copied, so changing the builder afterwards leaves this object unchanged.
     */
    private DiagnoseConfig(Builder builder) {
        try {
            Pile.class.getName();
        } catch (Exception e) {}
        this.needDeviceCount = builder.needDeviceCount;
        this.needWifiRssi = builder.needWifiRssi;
        this.needWifiChannel = builder.needWifiChannel;
        this.needWifiFrequency = builder.needWifiFrequency;
        this.needWifiLinkSpeed = builder.needWifiLinkSpeed;
        this.needCellRssi = builder.needCellRssi;
        this.useJNI = builder.useJNI;
        this.diagnoseInterval = builder.diagnoseInterval;
        this.diagnoseCount = builder.diagnoseCount;
    }

    public boolean isNeedDeviceCount() {
        return needDeviceCount;
    }

    public void setNeedDeviceCount(boolean needDeviceCount) {
        this.needDeviceCount = needDeviceCount;
    }

    public boolean isNeedWifiRssi() {
        return needWifiRssi;
    }

    public void setNeedWifiRssi(boolean needWifiRssi) {
        this.needWifiRssi = needWifiRssi;
    }

    public boolean isNeedWifiChannel() {
        return needWifiChannel;
    }

    public void setNeedWifiChannel(boolean needWifiChannel) {
        this.needWifiChannel = needWifiChannel;
    }

    public boolean isNeedWifiFrequency() {
        return needWifiFrequency;
    }

    public void setNeedWifiFrequency(boolean needWifiFrequency) {
        this.needWifiFrequency = needWifiFrequency;
    }

    public boolean isNeedWifiLinkSpeed() {
        return needWifiLinkSpeed;
    }

    public void setNeedWifiLinkSpeed(boolean needWifiLinkSpeed) {
        this.needWifiLinkSpeed = needWifiLinkSpeed;
    }

    public boolean isNeedCellRssi() {
        return needCellRssi;
    }

    public void setNeedCellRssi(boolean needCellRssi) {
        this.needCellRssi = needCellRssi;
    }

    public boolean isUseJNI() {
        return useJNI;
    }

    public void setUseJNI(boolean useJNI) {
        this.useJNI = useJNI;
    }

    public int getDiagnoseInterval() {
        return diagnoseInterval;
    }

    /**
     * NetMonitor changes its held instance through this setter and then resubmits it, so the range
     * check runs at resubmission, not here.
     */
    public void setDiagnoseInterval(int diagnoseInterval) {
        this.diagnoseInterval = diagnoseInterval;
    }

    public int getDiagnoseCount() {
        return diagnoseCount;
    }

    public void setDiagnoseCount(int diagnoseCount) {
        this.diagnoseCount = diagnoseCount;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false; this sequence is the exact
        // order createFromParcel reads.
        dest.writeByte((byte) (needDeviceCount ? 1 : 0));
        dest.writeByte((byte) (needWifiRssi ? 1 : 0));
        dest.writeByte((byte) (needWifiChannel ? 1 : 0));
        dest.writeByte((byte) (needWifiFrequency ? 1 : 0));
        dest.writeByte((byte) (needWifiLinkSpeed ? 1 : 0));
        dest.writeByte((byte) (needCellRssi ? 1 : 0));
        dest.writeByte((byte) (useJNI ? 1 : 0));
        dest.writeInt(diagnoseInterval);
        dest.writeInt(diagnoseCount);
    }

    public static final Creator<DiagnoseConfig> CREATOR = new Creator<DiagnoseConfig>() {
        {
            try {
                Pile.class.getName();
            } catch (Exception e) {}
        }

        public DiagnoseConfig createFromParcel(Parcel source) {
            // Starts from a default-built object because the constructor is private and needs a
            // Builder; every default is then overwritten from the parcel.
            DiagnoseConfig config = new Builder().build();
            // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
            config.needDeviceCount = source.readByte() != 0;
            config.needWifiRssi = source.readByte() != 0;
            config.needWifiChannel = source.readByte() != 0;
            config.needWifiFrequency = source.readByte() != 0;
            config.needWifiLinkSpeed = source.readByte() != 0;
            config.needCellRssi = source.readByte() != 0;
            config.useJNI = source.readByte() != 0;
            // The two ints follow the seven flag bytes; reading them earlier would shift every
            // later value.
            config.diagnoseInterval = source.readInt();
            config.diagnoseCount = source.readInt();
            return config;
        }

        // Needed by Parcelable for typed arrays; every slot starts out null.
        public DiagnoseConfig[] newArray(int size) {
            return new DiagnoseConfig[size];
        }
    };

}
