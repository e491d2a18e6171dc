/*
 * Receives push broadcasts and hands their JSON payload to a handler picked by message type.
 * onReceive gets the shared "msg_push" dispatcher and gives it a MessageForwarder callback built
 * from this receiver and the context. It dispatches the "message" extra only for the
 * MESSAGE_RECEIVE action, and only once the app is past its first launch. handleMessage parses the
 * payload, reads the inner message and the channel, and passes the message to a PushNotifier for
 * "alert" data or to a FeedbackPushHandler for "feedbacks".
 */
package com.calrelix.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.calrelix.weather.util.WeatherUtils;
import com.calrelix.weatherpush.ThreadedDispatcher;

public class MessagePushReceiver extends BroadcastReceiver {

	private static final String TAG = MessagePushReceiver.class.getSimpleName();

	private ThreadedDispatcher pushClient;

	private PushListener handler;


	private String parseCityCode(String channelName) {
		// Group 1 is the run of non-whitespace text after the prefix. For example, a channel of
		// "com.calrelix.weather.citycode.ABC123" gives "ABC123". A channel that does not match
		// gives an empty string.
		Pattern pa = Pattern.compile("com.calrelix.weather.citycode.(\\S*)");
		Matcher ma = pa.matcher(channelName);
		if (ma.find()) {
			return ma.group(1);
		}
		return "";
	}

	/**
	 * @param context
	 * @param msg : the payload encapsulated in a json string
	 */
	public void handleMessage(Context context, String msg) {
		try {
			JSONObject payload = new JSONObject(msg);
			// The "message" field is itself a JSON string, so it is parsed a second time.
			JSONObject message = new JSONObject(payload.getString("message"));

			String dataType = message.getString("dataType");
			String topic = payload.getString("channel");
			// Any other data type leaves handler as it was: null on a new receiver instance, or
			// the handler left by an earlier call on this instance.
			if (dataType.equals("alert")) {
				handler = new PushNotifier(context);
				((PushNotifier)handler).setCityCode(parseCityCode(topic));
			} else if (dataType.equals("feedbacks")) {
				handler = new FeedbackPushHandler(context);
			}

			if (handler != null) {
				handler.onMessage(message.toString());
			}

		} catch (JSONException e) {
			// A malformed payload or a missing key ends here with a log entry, and nothing is
			// handed on.
			Log.e(TAG, "JSONException : " + e);
			return;
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();

		pushClient = ThreadedDispatcher.getInstance("msg_push");
		pushClient.setCallback(new MessageForwarder(MessagePushReceiver.this, context));

		boolean isFirstLaunch = WeatherUtils.isFirstLaunch(context);
		if (("com.calrelix.weather.action.MESSAGE_RECEIVE".equals(action)) && !isFirstLaunch) {
			String msg = intent.getStringExtra("message");
			pushClient.dispatch(msg);
		}
	}
}
