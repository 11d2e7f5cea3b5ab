// Stand-in for the AMap location SDK listener (the device's position interface). The real package
// loads on the host but never yields a fix there; this stand-in hands on to the platform
// LocationManager instead.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
