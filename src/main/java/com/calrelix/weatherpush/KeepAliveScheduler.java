/*
 * Runs KeepAliveTask on a Timer every 90000 ms, the first run after one period; tickCount is the
 * task's counter.
 */
package com.calrelix.weatherpush;

import java.util.Timer;

public class KeepAliveScheduler {

	int tickCount = 0;

	public KeepAliveScheduler(PushService service) {
		Timer timer = new Timer();
		long period = 90000;
		timer.schedule(new KeepAliveTask(this, service), period, period);
	}
}
