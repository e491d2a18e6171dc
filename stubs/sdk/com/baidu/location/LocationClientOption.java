/*
 * Stand-in for the Baidu location SDK (no registry serves it): the options of a LocationClient.
 * Only GPS use and the scan span change what the stand-in client does; the address type, the
 * coordinate type (coordinates stay as the system gives them) and the cache flag are kept only.
 * Written from the app's callers.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client reports one fix and stops asking. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
