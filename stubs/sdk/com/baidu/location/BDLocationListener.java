/*
 * Stand-in for the Baidu location SDK (no registry serves it): the listener a LocationClient
 * reports its fixes to. Written from the app's callers.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
