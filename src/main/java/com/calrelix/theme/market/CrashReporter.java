package com.calrelix.theme.market;

import android.app.Application;
import android.util.Log;

import com.calrelix.theme.ThemeTypeAnnotation;

public class CrashReporter {

    public static final String TAG = CrashReporter.class.getSimpleName();

    private static Application application;
    private static ThemeTypeAnnotation reportsAnnotation;

    /**
     * Stores the application and reads its annotation; may only be called once.
     *
     * @param app the Application instance to register.
     */
    public static void init(Application app) {

        // A second call throws, even when it passes the same application.
        if (application != null) {
            throw new IllegalStateException("#init called more than once");
        }

        application = app;
        // The annotation is optional; a missing one is only logged, and reportsAnnotation stays
        // null.
        reportsAnnotation = application.getClass().getAnnotation(ThemeTypeAnnotation.class);

        if (reportsAnnotation == null) {
            Log.e(TAG, "#init called but no ReportsCrashes annotation on Application "
                    + application.getPackageName());
        }
    }

}
