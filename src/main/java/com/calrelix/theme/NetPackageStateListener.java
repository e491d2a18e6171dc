/*
 * When the download service is ready, finds the active download task for the shown theme and
 * attaches the activity's download callback to it, so a download started earlier keeps updating
 * this screen.
 */
package com.calrelix.theme;

import android.view.View;

import com.calrelix.theme.market.DownloadServiceListener;

class NetPackageStateListener implements DownloadServiceListener {

    final NetPackageInfoActivity activity;

    NetPackageStateListener(NetPackageInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDownloadServiceReady() {
        if (this.activity.downloadManager.getDownloadService() != null) {
            // The theme id must be a decimal integer string, or parseInt throws
            // NumberFormatException.
            int id = Integer.parseInt(activity.themeInfo.getId());

            ApkDownloader d = this.activity.downloadManager.getDownloadTask(id);
            if (d != null) {
                switch (d.getInfo().getState()) {
                    // In state -1 the callback is attached again and message 0 puts the UI into
                    // its indeterminate downloading look.
                    case -1:{
                        d.setListener(this.activity.downloadCallback);
                        this.activity.handler.sendEmptyMessage(0);
                        break;
                    }
                    // In state 3 the callback is attached and the progress layout is shown
                    // directly, without going through the handler.
                    case 3:

                        d.setListener(this.activity.downloadCallback);

                        this.activity.downloadLayout.setVisibility(View.VISIBLE);
                        this.activity.downloadButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
