/*
 * Reacts to connectivity broadcasts for PushService. Before any address is recorded it connects at
 * once. Afterwards it appends the current local address. When no network is active and that
 * address differs from the one recorded at the last connect, it marks the service offline and
 * schedules one reconnect 30 seconds later.
 */
package com.calrelix.weatherpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private String TAG = NetworkChangeReceiver.class.getSimpleName();
	
	PushService service;
	/**
	 * Stays set until ReconnectTask runs, so repeated broadcasts leave at most one reconnect
	 * pending.
	 */
	boolean reconnectScheduled = false;

	public NetworkChangeReceiver(PushService service) {
		this.service = service;
	}

	public void scheduleReconnect() {
		reconnectScheduled = true;
		final Timer timer = new Timer();
		final ReconnectTask task = new ReconnectTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// The task is run directly inside a one-shot Timer, and the finally block ends
					// that Timer's thread even when the task throws.
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 30000);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.getIpAddresses().isEmpty()) {
			service.connect();
		} else {
            if (!TextUtils.isEmpty(service.getLocalIpAddress())) {
				Log.i("onReceive", service.getLocalIpAddress() + "");
				service.getIpAddresses().add(service.getLocalIpAddress());
			}
			
			if (service.getConnectivityManager().getActiveNetworkInfo() == null
					&& !TextUtils.isEmpty(service.getLocalIpAddress())) {
				Log.i("onReceive", service.getLocalIpAddress());
				if (!service.getLocalIpAddress().equalsIgnoreCase(
						service.getIpAddresses().get(0))) {
					service.setOnline(false);
					if (!reconnectScheduled) {
						scheduleReconnect();
					}
				}
			}
		}
	}
}
