package com.calrelix.feedback.core;

import android.app.Application;

/**
 * Keeps the application the feedback screens belong to; called once from the Application's
 * onCreate, like the other init classes.
 */
public class FeedbackAgent {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
