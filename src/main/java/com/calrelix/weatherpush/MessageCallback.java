/*
 * Single callback that a ThreadedDispatcher invokes on its thread with each dispatched payload.
 */
package com.calrelix.weatherpush;

public interface MessageCallback {
	public void deliver(Object payload);
}
