/*
 * Notified once the bound download service is stored and usable.
 */
package com.calrelix.theme.market;

public interface DownloadServiceListener {
    public void onDownloadServiceReady();
}
