/*
 * Tracks push-protocol traffic on the service's command thread. Outgoing requests posted with what
 * 0 are kept in sentMessages until a response with the same id arrives. Received messages posted
 * with what 1 are queued and drained: requests are acknowledged, and notify commands are
 * rebroadcast within the app. The periodic what-10 flag from KeepAliveTask drives resending of
 * requests not yet acknowledged.
 */
package com.calrelix.weatherpush;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import socket.client.api.SocketSendException;

public class MessageHandler extends Handler {

	private PushService service;

	public MessageHandler(Looper looper, PushService pushService) {
		super(looper);
		service = pushService;
	}

	/**
	 * Holds unacknowledged requests plus what-10 markers in arrival order; the markers split the
	 * list into resend batches.
	 */
	private ArrayList<InternalMessage> sentMessages = new ArrayList<InternalMessage>();
	private ArrayList<InternalMessage> queue = new ArrayList<InternalMessage>();
	/**
	 * The first resend flag only plants a marker, so nothing is resent before the second flag.
	 */
	private boolean firstSend = true;
	private boolean processing = false;

	private String[] directionNames = { "SEND", "RECEIVE" };

	private String channel;
	private String message;
	private String command;

	private void processQueue() {
		processing = true;
		while (queue.size() > 0) {
			switch (queue.get(0).type) {
			case 0: // Request
				InternalMessage request = queue.get(0);
				processCommand(request);
				// processCommand may already have removed this request for notify, so the head is
				// removed only when it is still the same object.
				if (!queue.isEmpty() && queue.get(0) == request)
					queue.remove(0);
				break;
			case 1: // Response: drop the acknowledged sent message
				if (!sentMessages.isEmpty()) {
					// A response carries the id of the request it answers; the sent entry with
					// that id is removed so later passes stop resending it.
					for (int i = 0; i < sentMessages.size(); i++) {
						if (queue.get(0).id == sentMessages.get(i).id) {
							sentMessages.remove(i);
							Log.i("CommondProcessHandler", "MessageRemoved!");
						}
					}
				}
				queue.remove(0);
				break;
			default:
				queue.remove(0);
				break;
			}
		}
		processing = false;
	}

	public void processCommand(InternalMessage obj) {
		JSONObject json = obj.json;
		JSONObject params;
		// A request without params.channel or params.message is logged and not acknowledged;
		// processQueue then discards it.
		try {
			params = json.getJSONObject("params");
			channel = params.getString("channel");
			message = params.getString("message");
			if (params.has("device")) {
				params.getString("device");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		try {
			command = json.getString("command");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject response = new JSONObject();
			response.put("type", "1");
			// The acknowledgement reuses the request's id and is sent before that id is parsed as
			// an int, so a non-numeric id is still acknowledged but not logged through the
			// handler.
			response.put("id", json.getString("id"));
			response.put("result", "1");
			try {
				service.getSocketClient().send(response.toString());
			} catch (SocketSendException e) {
				e.printStackTrace();
			}
			Message resMsg = this.obtainMessage(0, new InternalMessage(
					response.getInt("type"), response.getInt("id"), 0, response));
			// Posted with what 0 only for logging, since type 1 entries are not added to
			// sentMessages.
			this.sendMessage(resMsg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if (command.equalsIgnoreCase("notify")) {
			Intent i = new Intent("com.calrelix.weather.action.MESSAGE_RECEIVE");
			i.setPackage(service.getPackageName());
			i.putExtra("message", params.toString());
			service.sendBroadcast(i);
			queue.remove(obj);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// copy() shares the original JSONObject; only the wrapper is new.
		InternalMessage obj = ((InternalMessage) msg.obj).copy();

		if (obj.what >= 0 && obj.what <= 1) {
			Log.i("Message", directionNames[obj.what] + " type:" + obj.type
					+ " id:" + obj.id + " json:" + obj.json.toString());
		} else if (msg.what != 10) {
			Log.i("CommondProcessHandler", "a incorrect message!");
		}

		switch (msg.what) {
		// Received messages handled here
		case 1:
			queue.add(obj);
			if (!processing)
				processQueue(); // Process all queued messages one by one
			break;

		// Resend Message
		case 10:
			sentMessages.add(obj);
			if (firstSend) {
				firstSend = false;
				break;
			} else {
				Log.i("CommondProcessHandler", "ReSedn!");

				if (!sentMessages.isEmpty()) {
					Log.i("number of mSendMsgList", ""+sentMessages.size());
					ArrayList<InternalMessage> duplicateMsg = (ArrayList<InternalMessage>) sentMessages
							.clone();
					// Trace: with [R1, M1, R2, M2], R1 is resent, marker M1 is removed and the
					// pass stops; R2 waits for the next flag.
					for (int i = 0; i < duplicateMsg.size(); i++) {
						Log.i("ResendMessages", duplicateMsg.get(i).toString());
						if (duplicateMsg.get(i).what == 10) {
							sentMessages.remove(duplicateMsg.get(i));
							break;
						}
						try {
							service.getSocketClient().send(
									duplicateMsg.get(i).json.toString());
						} catch (SocketSendException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;

		case 0:
			if (obj.type == 0) {
				sentMessages.add(obj);
				Log.i("CommondProcessHandler", "MessageAdded!");
				for (int i = 0; i < sentMessages.size(); i++) { // log all sent messages
					Log.i("CommondProcessHandler", sentMessages.get(i).toString());
				}
			}
			break;
			
		}
	}
}
