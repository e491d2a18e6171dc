/*
 * Connects the Android bind of the download service back to its ThemeMarketDownloader. Once bound,
 * it stores the service on the owner and tells the owner's listener, so downloads can start only
 * after that callback.
 */
package com.calrelix.theme.market;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.calrelix.theme.DownloadServiceBinder;

class DownloadServiceConnection implements ServiceConnection {
    // Called when the connection with the service is established
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.e(ThemeMarketDownloader.TAG, "onServiceConnected -------------- ");
        // Only a DownloadServiceBinder is accepted here; any other binder fails the cast.
        owner.downloadService = ((DownloadServiceBinder) service).getService();

        if(owner.callback != null) {
            owner.callback.onDownloadServiceReady();
        }
    }

    // Called when the connection with the service disconnects unexpectedly
    public void onServiceDisconnected(ComponentName className) {
        // downloadService is left set, so the owner keeps its last reference.
        Log.e(ThemeMarketDownloader.TAG, "onServiceDisconnected -------------- ");
    }

    final ThemeMarketDownloader owner;

    DownloadServiceConnection(ThemeMarketDownloader thememarketdownloader) {
        super();
        this.owner = thememarketdownloader;
    }
}
