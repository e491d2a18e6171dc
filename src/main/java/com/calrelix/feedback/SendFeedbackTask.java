/*
 * Runs FeedbackActivity.sendFeedback on a background thread between showing and dismissing the
 * activity's progress dialog. onPreExecute shows the dialog, doInBackground returns the send
 * result, and onPostExecute dismisses it, then either toasts success and finishes the activity or
 * toasts failure and leaves the form open for another try.
 */
package com.calrelix.feedback;

import android.os.AsyncTask;
import android.widget.Toast;

import com.calrelix.weather.R;

class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {
    final FeedbackActivity activity;

    SendFeedbackTask(FeedbackActivity a) {
        activity = a;
    }

    @Override
    protected Boolean doInBackground(Void... param) {
        return activity.sendFeedback();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        showResult(result);
    }

    protected void showResult(Boolean result) {
        activity.dismissProgress();
        if (result) {
            Toast.makeText(activity, activity.getString(R.string.feedback_send_success),
                    Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getString(R.string.feedback_send_fail),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress();
    }

}
