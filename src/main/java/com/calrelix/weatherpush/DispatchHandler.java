/*
 * Runs on a dispatcher's looper thread and hands each message's object to the owner's callback;
 * messages that arrive while no callback is set are dropped.
 */
package com.calrelix.weatherpush;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DispatchHandler extends Handler {
	
	final ThreadedDispatcher owner;
	
    public DispatchHandler(ThreadedDispatcher owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message message) {
    	if (owner.callback != null) {
    		owner.callback.deliver(message.obj);
    	}
    }
}
