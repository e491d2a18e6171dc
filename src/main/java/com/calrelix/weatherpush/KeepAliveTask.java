/*
 * Each timer tick either sends a heartbeat over the push socket or, while offline, reconnects.
 */
package com.calrelix.weatherpush;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

import org.json.JSONObject;

import socket.client.api.SocketSendException;

class KeepAliveTask extends TimerTask {

	final KeepAliveScheduler scheduler;
	private final PushService service;

	KeepAliveTask(KeepAliveScheduler scheduler, PushService service) {
		this.scheduler = scheduler;
		this.service = service;
	}

	@Override
	public void run() {
		if (service.isOnline()) {
			
			try {
				service.getSocketClient().send("I");
			} catch (SocketSendException e) {
				e.printStackTrace();
				// A failed heartbeat marks the service offline, so the next tick calls connect()
				// instead.
				service.setOnline(false);
			}

			Log.i("KeepAlive", "I");

			// tickCount alternates 0, 1, 0, and so on, so the resend flag, what 10, reaches the
			// handler on every second online tick: about every 180 seconds with the 90-second
			// period.
			if (scheduler.tickCount == 0) {
				MessageHandler h = service.getHandler();
				JSONObject json = new JSONObject();
				
				Message msgFlag = h.obtainMessage(10,
						new InternalMessage(-1, -1,
								10, json));
				h.sendMessage(msgFlag);// set the flag for resending messages
			}
			scheduler.tickCount = (scheduler.tickCount + 1) % 2;
			Log.i("tenmin", " " + scheduler.tickCount);
		} else {
			service.connect();
		}

	}
}
