/*
 * One-time registration of the Application with the push code. init stores the application and
 * rejects a second call with IllegalStateException. It then reads PushConfig from the
 * application's runtime class; a missing annotation is only logged and leaves config null.
 */
package com.calrelix.weatherpush;

import android.app.Application;
import android.util.Log;

public class PushManager {

	public static final String TAG = PushManager.class.getSimpleName();
	
	private static Application application;
	private static PushConfig config;
	
	public static void init(Application application) {
		if (PushManager.application != null) {
			throw new IllegalStateException("#init called more than once");
		}
		PushManager.application = application;
		PushManager.config = PushManager.application.getClass().getAnnotation(PushConfig.class);
		if (PushManager.config == null) {
			Log.e(TAG, "#init called but no PushConfig annotation on Application " + PushManager.application.getPackageName());
		}
	}
}
