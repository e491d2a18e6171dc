/*
 * A bound Android service that runs theme APK downloads one at a time on a single-thread executor
 * and tracks them in a map keyed by an integer. startTask records a task and queues it; cancelTask
 * marks the task's info with state 1 and drops it from the map; the remove methods drop an entry
 * without touching its state. Clients reach the service through the binder returned from onBind.
 */
package com.calrelix.theme;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeApkDownLoadService extends Service {

	static final String TAG = ThemeApkDownLoadService.class.getSimpleName();
	static ThemeApkDownLoadService instance = new ThemeApkDownLoadService();
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	// 下载任务集合,用于存放下载线程,key是下载任务的id
	private Map<Integer, ApkDownloader> tasks = new HashMap<Integer, ApkDownloader>();

	private final DownloadServiceBinder binder=new DownloadServiceBinder(this);

	public Map<Integer, ApkDownloader> getTasks() {
		return tasks;
	}

	
	public synchronized void cancelTask(int id) {
		synchronized (tasks) {
			if (tasks != null && tasks.size() > 0) {
				ApkDownloader task;
				if ((task = tasks.get(id)) != null) {
					task.getInfo().setState(1);
					tasks.remove(id);
				}
			}
		}
	}
	
	public synchronized void startTask(ApkDownloader downloadTask) {
		synchronized (tasks) {
			tasks.put(downloadTask.info.version, downloadTask);
			executor.execute(downloadTask);
		}
	}


	public synchronized void removeTask(int id) {
		if (tasks != null && tasks.size()>0) {
			if (tasks.get(id) != null) {
				tasks.remove(id);
			}
		}

	}
	public synchronized void removeTaskSynchronized(int id) {
		synchronized (tasks) {
			if (tasks != null && tasks.size()>0) {
				if (tasks.get(id) != null) {
					tasks.remove(id);
				}

			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
	    super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // START_STICKY asks the system to recreate the service after it is killed.
		 return Service.START_STICKY;
	}
	@Override
	public void onDestroy() {
		// shutdown still runs queued downloads but accepts no new ones.
		executor.shutdown();
		super.onDestroy();
	}
	
}
