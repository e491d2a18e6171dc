/*
 * Closes the feedback screen when the title bar's back image is tapped, by finishing the held
 * activity.
 */
package com.calrelix.feedback;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    BackClickListener(FeedbackActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
