/*
 * Adapts the push callback to MessagePushReceiver: each delivered message is cast to String and
 * handed to the receiver with the stored context.
 */
package com.calrelix.weather.service;

import android.content.Context;

import com.calrelix.weatherpush.MessageCallback;

class MessageForwarder implements MessageCallback {
	final MessagePushReceiver receiver;
	private final Context context;
	
	MessageForwarder(MessagePushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void deliver(Object message) {
		receiver.handleMessage(this.context, (String) message);
	}
}
