// Stand-in for the AMap location SDK options (the device's position interface). Only the options
// the platform LocationManager can honour have an effect: once, interval and mock positions.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000L;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean mockEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // The stand-in always uses the GPS provider.
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        // No address lookup in the stand-in.
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        // No wifi positioning in the stand-in.
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isOnce() {
        return onceLocation || onceLocationLatest;
    }

    boolean isMockEnable() {
        return mockEnable;
    }
}
