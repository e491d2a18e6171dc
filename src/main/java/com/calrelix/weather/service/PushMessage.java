/*
 * Pairs a code with a time; only the time is readable.
 */
package com.calrelix.weather.service;

public class PushMessage {
	private int code = -1;
	private long time = -1;
	public PushMessage(int code, long time){
		this.code = code;
		this.time = time;
	}
	public long getTime() {
		return time;
	}
}
