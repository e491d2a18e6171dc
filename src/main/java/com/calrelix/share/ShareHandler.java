/*
 * Turns message codes into UI work on its own looper: 1 shows the progress dialog, 3 toasts
 * msg.obj then cancels the dialog, and 2 cancels it.
 */
package com.calrelix.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareHandler extends Handler {

	final CalrelixShareActivity activity;

	ShareHandler(CalrelixShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressDialog.show();
			break;
		case 3:
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
			activity.progressDialog.cancel();
			break;
		case 2:
			activity.progressDialog.cancel();
			break;
		}
	}
}
