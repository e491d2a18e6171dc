/*
 * Gives up on a download after the network stays down. Message 1 quits the download looper, marks
 * the download cancelled, reports error -1 and stops listening for connectivity.
 */
package com.calrelix.base.update;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final ApkDownloadService service;

    TimeoutHandler(ApkDownloadService svc) {
        service = svc;
    }

    @Override
    public void handleMessage(Message msg) {
        service.looper.quit();
        service.cancelled = true;
        service.handleDownloadResult(-1);
        service.unregisterConnectivityReceiver();
    }
}
