package com.calrelix.weatherpush;

import android.util.Log;

import java.util.TimerTask;

/*
 * If interface address changes while socket connection is alive, reconnect to
 * server
 */
class ReconnectTask extends TimerTask {

	final NetworkChangeReceiver receiver;

	ReconnectTask(NetworkChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		for (int i = 0; i < receiver.service.getIpAddresses().size(); i++)
			Log.i("IPList", receiver.service.getIpAddresses().get(i));
		Log.i("IPChange", "I'm in !");
		receiver.service.connect();

		receiver.reconnectScheduled = false;
	}
}
