package com.calrelix.weatherpush;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Hashtable;
import java.util.Map;

/**
 * This threaded dispatcher is used for offloading dispatch processes
 * to a background thread.
 */
public class ThreadedDispatcher {
	private volatile Looper looper;
	private volatile DispatchHandler handler;
	
	protected MessageCallback callback;
	
	private static String threadName;
	private static Map<String, ThreadedDispatcher> instances;
	
	static {
		instances = new Hashtable<String, ThreadedDispatcher>();
	}
	
	public ThreadedDispatcher(String name) {
		super();
		
		this.threadName = name;
		HandlerThread thread = new HandlerThread("IntentService[" + threadName + "]");
		thread.start();
		looper = thread.getLooper();
		handler = new DispatchHandler(this, looper);
	}
	
	/**
	 * get a singleton instance of the specified dispatch thread
	 *   
	 * @param name
	 * @return the singleton instance
	 */
	public static ThreadedDispatcher getInstance(String name) {
		if (instances.get(name) == null) {
			instances.put(name, new ThreadedDispatcher(name));
		}
		return instances.get(name);
	}
	
	/**
	 * set the callback class which processes payloads
	 * dispatched by this threaded dispatcher. 
	 * 
	 * @param cb - callback class which process payloads
	 */
	public void setCallback(MessageCallback cb) {
		callback = cb;
	}
	
	/**
	 * copy dispatched payload into message queue
	 * @param payload
	 */
	public void dispatch(Object payload) {
		Message msg = handler.obtainMessage();
		msg.obj = payload;
		handler.sendMessage(msg);
	}
	
}
