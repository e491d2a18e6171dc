/*
 * Runs startDownload on its looper's thread for any message, unless a download is already running.
 * It sets running and clears retryPending and cancelled first, so the receiver starts nothing
 * while this download runs.
 */
package com.calrelix.base.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadHandler extends Handler {
    final ApkDownloadService service;

    public DownloadHandler(ApkDownloadService aService, Looper looper) {
        super(looper);
        service = aService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!ApkDownloadService.running) {
            service.retryPending = false;
            ApkDownloadService.running = true;
            service.cancelled = false;
            service.startDownload();
        }
    }
}
