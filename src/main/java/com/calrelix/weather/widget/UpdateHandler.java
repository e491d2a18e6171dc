/*
 * Handler bound to the looper of the thread that builds the service. Message code 1 calls the
 * service's refresh(), and other codes are dropped.
 */
package com.calrelix.weather.widget;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	
    final UpdateWidgetService service; 
    
	UpdateHandler(UpdateWidgetService service) {
		super();
		this.service = service;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	service.refresh();
                break;
            default:
                break;
        }
    }
}
