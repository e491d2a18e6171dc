/*
 * Turns subscribe and unsubscribe broadcasts into requests for the push server. onReceive packs
 * the intent's action and its channels extra into a ChannelCommand and hands it to the shared push
 * dispatcher. That dispatcher's thread calls back into handleCommand through CommandCallback.
 * handleCommand builds one JSON request per channel and records it with the service's
 * MessageHandler, so it can be resent until acknowledged, before writing it to the socket.
 */
package com.calrelix.weatherpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChannelCommandReceiver extends BroadcastReceiver {

	private static final String TAG = ChannelCommandReceiver.class
			.getSimpleName();

	private PushService service;
	private MessageHandler handler;
	private ThreadedDispatcher dispatcher;

	public ChannelCommandReceiver(PushService service) {
		this.service = service;
		this.handler = service.getHandler();
		dispatcher = ThreadedDispatcher.getInstance("push");
		// The push dispatcher is shared by name, so the receiver built last replaces any earlier
		// callback.
		dispatcher.setCallback(new CommandCallback(this));
	}

	public void handleCommand(ChannelCommand cmd) {
		String action = cmd.getAction();
		ArrayList<String> channels = cmd.getChannels();

		// Commands with no action or no channels are dropped; actions other than subscribe and
		// unsubscribe, matched without case, fall through with nothing sent.
		if (TextUtils.isEmpty(action) || channels == null || channels.size() == 0) {
			return;
		}

		if (action.equalsIgnoreCase("subscribe")) {
			for (String channel : channels) {
				try {
					JSONObject json = new JSONObject();
					json.put("type", "0");
					// Ids come from the service's shared counter: with messageId at 5 and channels
					// a and b, the requests get ids 5 and 6 and the counter ends at 7.
					json.put("id", Integer.toString(service.messageId++));
					json.put("command", "subscribe");
					JSONObject params = new JSONObject();
					params.put("channel", channel);
					json.put("params", params);

					InternalMessage obj = new InternalMessage(json.getInt("type"), 
							json.getInt("id"), 0, json);
					// The request reaches the handler before the socket send, so it stays listed
					// for resending even if send throws.
					Message msg = handler.obtainMessage(0, obj);
					handler.sendMessage(msg);

					service.getSocketClient().send(json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (action.equalsIgnoreCase("unsubscribe")) {
			for (String channel : channels) {
				try {
					JSONObject json = new JSONObject();
					json.put("type", "0");
					json.put("id", Integer.toString(service.messageId++));
					json.put("command", "unsubscribe");
					JSONObject params = new JSONObject();
					params.put("channel", channel);
					json.put("params", params);

					InternalMessage obj = new InternalMessage(json.getInt("type"), 
							json.getInt("id"), 0, json);
					Message msg = handler.obtainMessage(0, obj);
					handler.sendMessage(msg);

					service.getSocketClient().send(json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ArrayList<String> channels = intent.getStringArrayListExtra("channels");

		// translate payload to ChannelCommand
		ChannelCommand cmd = new ChannelCommand();
		cmd.setAction(action);
		cmd.setChannels(channels);

		// push it into dispatcher
		dispatcher.dispatch(cmd);
	}
}
