/*
 * Downloads an update APK on a background thread and reports each stage through a Handler, so
 * callbacks and service calls run on the thread that built the downloader. run() goes ahead only
 * while the DownloadInfo state is still -1. prepareFile() then picks and clears a temporary path,
 * and download() streams the URL into it, posting codes 0 start, 3 progress, 4 error, 1 cancel and
 * 2 done. DownloadHandler turns code 2 into finishDownload(), which copies the file to its final
 * name, notifies the listener and starts the install. Cancelling works by setting the shared state
 * to 1, which the read loop checks between chunks.
 */
package com.calrelix.theme;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.calrelix.http.HttpClient;
import com.calrelix.http.HttpException;
import com.calrelix.http.HttpResponse;
import com.calrelix.theme.market.FileUtils;
import com.calrelix.theme.market.ThemeUtils;
import com.calrelix.weather.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ApkDownloader implements Runnable{
	DownloadInfo info;
	ThemeApkDownLoadService service;
	DownloadCallback listener;
	/**
	 * Serializes whole runs of run() on this instance, so two threads cannot prepare and download
	 * the same task at once.
	 */
	private Object lock = new Object();
	/**
	 * prepareFile() overwrites this with a subfolder named after the service's package; the copy
	 * and install paths in finishDownload() are built on it.
	 */
	private String directory = Environment.getExternalStorageDirectory() + "/Calrelix/";
	/**
	 * Temporary download target; it stays null until prepareFile() succeeds.
	 */
	private String filePath;
	/**
	 * Created by the field initializers, so its messages are handled on the Looper of the thread
	 * that constructs this object, not on the download thread.
	 */
	private Handler handler = new DownloadHandler(this);
	public ApkDownloader(Context context, DownloadInfo info, DownloadCallback observer) {
		// The context must be the ThemeApkDownLoadService itself; any other Context makes this
		// cast throw ClassCastException.
		this.service = (ThemeApkDownLoadService) context;
		this.info = info;
		this.listener = observer;
	}

	private void sendProgress(int progress) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}
	
	private void sendError(String esg) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = esg;
		handler.sendMessage(msg);
	}
	
	private synchronized boolean prepareFile() {
		boolean prepare = false;
		// Code 0 lets the handler mark the task started and call onStart before any file work
		// happens.
		handler.sendEmptyMessage(0);
		try {
			//判断下载路径
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				directory = Environment.getExternalStorageDirectory() + "/Calrelix/"
						+ service.getPackageName() + "/";
				// Example: version 42 gives .../update_apk42.apk. A leftover file from an earlier
				// attempt is deleted, so each download starts from an empty file.
				filePath = directory + "update_apk" + info.getVersion() + ".apk";
				File dirFile = new File(directory);
				if (!dirFile.exists()) 
					//创建文件夹
					dirFile.mkdirs();
				File file = new File(filePath);
				if (file.exists()) {
					//删除文件
					file.delete();
				}
				prepare = true;
			} else {
				sendError(service.getString(R.string.download_failed_no_sdcard));
			}
		} catch (Exception e) {
			// Any failure while building paths or touching the filesystem reports the same
			// no-storage message and returns false, so download() is skipped.
			sendError(service.getString(R.string.download_failed_no_sdcard));
		}
		return prepare;
	}

	private synchronized void download() {
	    InputStream inputStream = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // 下载完成的消息在流关闭之后才发送
        boolean finished = false;
	    try {
	        int bufferSize = 4096;
            long downloadLength = 0;
            long fileLength = 0;
            // State 3 marks the task as downloading.
            info.setState(3);
            HttpClient client = new HttpClient();
            HttpResponse res = client.get(new URL(info.getUrl()).toString());
            inputStream = res.getInputStream();
            // A length of zero or less means the size is unknown; that turns off progress
            // reporting below but not the download.
            fileLength = res.getContentLength();
            out = new BufferedOutputStream(new FileOutputStream(new File(filePath)));
            in = new BufferedInputStream(inputStream, bufferSize);
            long sendProgerssTime = System.currentTimeMillis();
            byte[] tempBuffer = new byte[bufferSize];
            while (true) {
                // 任务已被取消
                if (info.getState() == 1) {
                	// Code 1 makes the handler cancel the task in the service; abort stops the
                	// HTTP request, and finished stays false.
                	handler.sendEmptyMessage(1);
                	client.abort();
                    break;
                }
                int temp;
                try {
                    temp = in.read(tempBuffer);
                } catch (Exception e) {
                    sendError(service.getString(R.string.download_failed_net));
                    break;
                }
                if (temp == -1) {
                	//下载完成
                	finished = true;
                    break;
                }
                downloadLength += temp;
                // 刷新进度，无论是否改变，都刷新
                if (fileLength > 0 && (System.currentTimeMillis() - sendProgerssTime > 1000
                        || downloadLength >= fileLength)) {
                    int progress = (int) ((downloadLength * 100) / fileLength);
                    sendProgress(progress);
                    sendProgerssTime = System.currentTimeMillis();
                }
                // The chunk is counted for progress before it is written, so a write failure after
                // a 100% report still ends in the IOException branch's error.
                out.write(tempBuffer, 0, temp);
            }
        } catch (HttpException e) {
			 e.printStackTrace();
			 sendError(service.getString(R.string.download_failed_net));
        } catch (IOException e) {
        	 e.printStackTrace();
             sendError(service.getString(R.string.download_failed));
        } catch (Exception e) {
             e.printStackTrace();
             sendError(service.getString(R.string.download_failed));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    if (finished) {
                        finished = false;
                        sendError(service.getString(R.string.download_failed));
                    }
                }
            }
            if (inputStream != null) {
                try {
                	Log.e(ThemeApkDownLoadService.TAG, "input close");
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                }
            }
            // Posted last, so the handler copies the file only after the output stream is flushed
            // and closed.
            if (finished) {
                handler.sendEmptyMessage(2);
            }
        }
	}
	
	/**
	 * Runs on the handler's thread after code 2; a failed copy returns here, so neither the
	 * listener nor the installer sees a partial file.
	 */
	final void finishDownload() {
		if (!copyApkToDestination()) {
			return;
		}
		//真正的下载完成之后才通知app
		if (listener != null) {
			listener.onProgress(info.getVersion());
		}
	    ThemeUtils.installApkFromPath(service, directory + info.getFilePath() + ".apk");
	}

	private boolean copyApkToDestination() {
		try {
			// Copies the temporary file to directory + info.getFilePath() + ".apk", the same path
			// finishDownload() installs from.
			FileUtils.copyFile(filePath, directory + info.getFilePath() + ".apk", true);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A partial destination file is removed, and the error goes through the handler, which
			// drops the task and calls onError.
			new File(directory + info.getFilePath() + ".apk").delete();
			sendError(service.getString(R.string.download_failed));
			return false;
		}
	}

	public DownloadInfo getInfo() {
		return info;
	}

	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Only a fresh task with state -1 starts; a second run() on the same task finds 0, 3 or a
		// later state and does nothing.
		synchronized (lock) {
			if (info.getState() == -1) {
				//文件下载前的准备工作
				if(prepareFile()) {
					//下载
					download();
				}
			}
		}
	}
}
