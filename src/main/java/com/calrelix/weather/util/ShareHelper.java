/*
 * Drives a share. share() starts a fresh ShareTask, which shows the non-cancelable progress dialog
 * built here, takes the ShareContent bitmap or a screen capture, and saves it as a PNG for the
 * share activity. captureScreen and saveScreenshot are those image steps.
 */
package com.calrelix.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.calrelix.weather.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {

	ShareContent content;
	Activity activity;

	public ShareHelper(Activity activity, ShareContent content) {
		super();
		this.activity = activity;
		this.content = content;
		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage(activity.getString(R.string.str_waiting));
		this.progressDialog.setCancelable(false);
	}

	public static Bitmap captureScreen(Activity ctx) {
		Bitmap bmp = null;
		try {
			View v = ctx.getWindow().getDecorView();
			v.setDrawingCacheEnabled(true);
			v.setDrawingCacheBackgroundColor(0);
			v.buildDrawingCache(true);
			Rect frame = new Rect();

			ctx.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Log.i("TAG", "statusBarHeight = " + statusBarHeight);
			int width = ctx.getWindowManager().getDefaultDisplay().getWidth();
			int height = ctx.getWindowManager().getDefaultDisplay().getHeight();

			// Crops off the top frame.top rows, the status bar. With an 800-pixel-tall display and
			// a 38-pixel status bar, rows 38 to 799 of the cached view become a 762-pixel-tall
			// bitmap at full display width.
			bmp = Bitmap.createBitmap(v.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);

			v.destroyDrawingCache();

		} catch (Exception e) {
			e.printStackTrace();
			bmp = null;
		}

		return bmp;
	}

	/**
	 * Built during field initialization, before the constructor body creates progressDialog; it
	 * reads the dialog only when a message arrives.
	 */
	private Handler handler = new ShareHandler(this);

	/**
	 * Writes a PNG to files/fenxiang/jietu.png, overwriting any previous one. Returns "" for a
	 * null bitmap or when writing fails.
	 */
	final String saveScreenshot(Activity context, Bitmap bitmap) {

		String mPath = "";
		if (null == bitmap) {
			return mPath;
		}

		String fenxiang = context.getFilesDir().getAbsolutePath();

		String tempPath = fenxiang + "/fenxiang/";
		File dir = new File(tempPath);

		if (!dir.exists()) {
			dir.mkdir();
		}
		mPath = tempPath + "jietu.png";
		File file = new File(mPath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			mPath = "";
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Recycling happens even on success, so the caller's bitmap, including one from
			// ShareContent, can't be drawn after this call.
			bitmap.recycle();
			System.gc();
		}

		return mPath;
	}

	public void share() {
		// A new task per call, since an AsyncTask instance can execute only once.
		ShareTask task = new ShareTask(this);
		task.execute();
	}

	ProgressDialog progressDialog;

}
