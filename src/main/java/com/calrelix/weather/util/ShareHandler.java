/*
 * Handler bound to the looper of the thread that builds it. Message what 1 shows ShareHelper's
 * progress dialog and 2 dismisses it, ignoring any exception from dismiss.
 */
package com.calrelix.weather.util;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
	final ShareHelper helper;

	ShareHandler(ShareHelper enclosingInst) {
		super();
		this.helper = enclosingInst;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: {
			helper.progressDialog.show();
			break;
		}

		case 2: {
			try {
				helper.progressDialog.dismiss();
			} catch (Exception e) {

			}
			break;
		}

		}

		super.handleMessage(msg);
	}

}
