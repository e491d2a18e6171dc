/*
 * AsyncTask that performs ShareHelper's share. onPreExecute shows the progress dialog and the
 * background step only pauses. onPostExecute then runs on the UI thread: it gathers the image and
 * text, launches the share activity and dismisses the dialog.
 */
package com.calrelix.weather.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calrelix.share.CalrelixShareActivity;
import com.calrelix.weather.R;
import com.calrelix.weather.WeatherApplication;

class ShareTask extends AsyncTask<Void, Void, Bitmap> {
	final ShareHelper helper;

	public ShareTask(ShareHelper enclosingInst) {
		super();
		this.helper = enclosingInst;
	}

	@Override
	protected Bitmap doInBackground(Void... args) {
		Bitmap bitmap = null;
		try {
			// The result is always null and onPostExecute ignores it; capture and saving happen
			// afterwards on the UI thread.
			Thread.sleep(500);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		Bitmap bitmap;
		bitmap = this.helper.content.getShareBitmap();
		// ShareContent may give no bitmap; the screen capture is the fallback and may itself be
		// null.
		if (bitmap == null) {
			bitmap = ShareHelper.captureScreen(this.helper.activity);
		}
		String content = this.helper.content.getShareText();

		// path is "" when no bitmap could be captured or saved; the share then goes without an image.
		String path = this.helper.saveScreenshot(this.helper.activity, bitmap);

		Intent intent = new Intent(this.helper.activity, CalrelixShareActivity.class);
		// The path extra is added only when saving succeeded; the url, subject and text extras are
		// always set.
		if (!TextUtils.isEmpty(path))
			intent.putExtra("path", path);
		// 此处为图片的类型
		intent.setType("image/jpeg");
		intent.putExtra("url", WeatherApplication.getInstance().getShareUrl());
		// 此处为带图片分享功能的标题
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, helper.activity.getString(R.string.share));
		// 此处为分享的内容
		intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		this.helper.activity.startActivity(intent);

		try {
			helper.progressDialog.dismiss();
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		helper.progressDialog.show();
	}
}
