/*
 * Restarts or suspends the apk download as connectivity changes. On a connectivity change or on
 * the service's retry broadcast, it starts a new download thread when nothing is running, the last
 * attempt asked for a retry, the download was not cancelled and the network check passes. When the
 * network check fails, it queues the service's one-minute timeout and shows a disconnect message
 * in the progress notification.
 */
package com.calrelix.base.update;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.HandlerThread;

import com.calrelix.base.IdResources;
import com.calrelix.base.StringResources;

class ConnectivityReceiver extends BroadcastReceiver {
    final ApkDownloadService service;

    ConnectivityReceiver(ApkDownloadService svc) {
        service = svc;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        //	take action when CONNECTIVITY_CHANGE
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals("action_retry_connection")) {
            // retryPending is true only after a code-2 result, so connectivity changes after any
            // other outcome start nothing.
            if (!ApkDownloadService.running
                    && !service.cancelled
                    && DeviceUtils.isNetworkAvailable(context)
                    && service.retryPending) {
                // cancel the pending disconnect timeout
                service.handler.removeMessages(1);
                HandlerThread thread = new HandlerThread("downloadservice");
                thread.start();
                service.looper = thread.getLooper();
                DownloadHandler handler = new DownloadHandler(service, service.looper);
                handler.sendEmptyMessage(0);
            } else if (!DeviceUtils.isNetworkAvailable(context)) {
                // Each offline broadcast queues another message 1, due after 60,000 ms; the
                // removeMessages(1) above cancels all of them once a restart happens.
                service.handler.sendEmptyMessageDelayed(1, 60000);
                // Switches back to the progress layout and flags, since an error notification may
                // have replaced them, then shows the disconnect text in place of the file name.
                service.notification.contentView = service.notificationView;
                service.notification.flags = Notification.FLAG_ONGOING_EVENT;
                service.notification.icon = android.R.drawable.stat_sys_download;
                service.notification.contentView.setTextViewText(IdResources.nf_txt,
                        service.getString(StringResources.app_name) + " " + " " + " " +
                                service.getString(StringResources.network_disconnect));
                service.notificationManager.notify(0, service.notification);
            }
        }
    }
}
