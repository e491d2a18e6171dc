/*
 * Turns a feedback push into a notification. onMessage parses the push JSON into a PushMessage.
 * fetchFeedbackDetails fills the application's push URL template with the message's data type and
 * content, then fetches and parses the details over HTTP. When the first detail has a non-empty
 * reply, a notification is posted; tapping it opens AlertPopup, which receives a NotificationInfo
 * wrapping an intent for FeedbackActivity. The context given to the constructor is used for every
 * resource, service and intent.
 */
package com.calrelix.weather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.feedback.FeedbackActivity;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;
import com.calrelix.weather.bean.NotificationInfo;
import com.calrelix.weather.bean.PushWebBean;
import com.calrelix.weather.ui.AlertPopup;

import java.util.Locale;

public class FeedbackPushHandler implements PushListener {
	private static final String	TAG	= FeedbackPushHandler.class.getSimpleName();
	
	private Context mContext = null;
	
	public FeedbackPushHandler(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the parsed details, or null when the body is empty or when the request or parsing
	 * throws; errors are only logged.
	 */
	private PushWebBean.PushFeedBackDetails fetchFeedbackDetails(PushWebBean.PushMessage pushMsg) {
	    String lang = Locale.getDefault().getLanguage().toLowerCase();
	    
	    String httpParam = WeatherApplication.getInstance().getPushUrl();
	    
        // The template's first two format slots take the data type and then the data content.
        String url = String.format(httpParam,
        						   pushMsg.getDataType(), 
        						   pushMsg.getDataContent());
        
        PushWebBean.PushFeedBackDetails feedbackDetails = null;
        HttpClient client = new HttpClient();
       
        try {
			String json = client.request(url).getBody();
			
			if(!TextUtils.isEmpty(json)) {
				// Parse response
				Gson gson = new Gson();
				feedbackDetails = gson.fromJson(json, PushWebBean.PushFeedBackDetails.class);
			}
		} catch (HttpException e) {
			Log.e(TAG, " http exception when getPushFeedBackDetail " + e.getMessage());
			feedbackDetails = null;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + "");
			feedbackDetails = null;
		}
        
        return feedbackDetails;
    }

	@Override
	public void onMessage(String message) {
		if (TextUtils.isEmpty(message)) {
            Log.e(TAG, "msg is null");
        } else {    	
            // Malformed JSON is not caught here, so the exception from Gson reaches the caller.
            PushWebBean.PushMessage pushMsg = new Gson().fromJson(message, PushWebBean.PushMessage.class);
    		if (null != pushMsg) {
    			PushWebBean.PushFeedBackDetails feedbackDetails = fetchFeedbackDetails(pushMsg);
				// Only the first detail is shown, and only when its reply text is non-empty.
				if (null != feedbackDetails
						&& !feedbackDetails.getPushDetails().isEmpty()) {
					PushWebBean.PushFeedBackDetail details = feedbackDetails
							.getPushDetails().get(0);
					if(!TextUtils.isEmpty(details.getSuggestionReplay())) {
						NotificationManager n = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				        
						CharSequence tickerText = mContext.getString(R.string.feedback_tick_title);
						long when = System.currentTimeMillis();
						Notification notification = new Notification(R.drawable.icon, tickerText, when);
						notification.icon = R.drawable.icon;
						// Auto-cancel removes the notification once it is tapped.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						CharSequence title = tickerText;
						CharSequence contentTxt = details.getSuggestionReplay();
						
						Intent feedbackIntent = new Intent();
						feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						feedbackIntent.setClass(mContext, FeedbackActivity.class);
						
						// build alert NotificationInfo
						NotificationInfo notiInfo = new NotificationInfo(feedbackIntent,
								title.toString(), contentTxt.toString(), tickerText.toString(),
								System.currentTimeMillis());
								
						// The content intent opens AlertPopup rather than FeedbackActivity
						// directly. FLAG_UPDATE_CURRENT refreshes the extras of an existing
						// PendingIntent, so the newest NotificationInfo is delivered.
						Intent i = new Intent();
						i.setClass(mContext, AlertPopup.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("com.calrelix.weather.NOTIFICATION_OBJECT", notiInfo);
						PendingIntent fullScreenContentIntent = PendingIntent.getActivity(mContext, 0, i,
								PendingIntent.FLAG_UPDATE_CURRENT);
						notification.setLatestEventInfo(mContext, title, contentTxt, fullScreenContentIntent);
						
						// Because app_name is used as a fixed notification id, a later feedback
						// notification replaces an earlier one.
						n.notify(R.string.app_name, notification);
					}
				}
    		}
        }
	}
}
