/*
 * Callback contract: implementations receive each push message payload as a raw string.
 */
package com.calrelix.weather.service;

public interface PushListener {
	void onMessage(String message);
}
