/*
 * Holds a single Application and the ThemeTypeAnnotation read from its class, both set once
 * through init. A second init throws IllegalStateException; a missing annotation is only logged as
 * an error, leaving config null while the application is still stored.
 */
package com.calrelix.feedback.crash;

import android.app.Application;
import android.util.Log;

import com.calrelix.theme.ThemeTypeAnnotation;

public class CrashReporter {
    private static Application application;
    private static ThemeTypeAnnotation config;

    /**
     * Tag used in trace logs
     */
    public static final String TAG = CrashReporter.class.getSimpleName();

    /**
     * Initialize the error handler. Must be called only once, from the Application.
     */
    public static void init(Application app) {
        if (application != null) {
            throw new IllegalStateException("#init called more than once");
        }
        application = app;
        config = application.getClass().getAnnotation(ThemeTypeAnnotation.class);
        if (config == null) {
            Log.e(TAG, "#init called but no ReportsCrashes annotation on Application "
                    + application.getPackageName());
        }
    }

}
