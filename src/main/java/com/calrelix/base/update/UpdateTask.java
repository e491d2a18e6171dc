/*
 * Checks a server for a newer build of the app and, when one exists, offers it or starts it.
 * onPreExecute records the check time and cancels the task when preferences, flags or device state
 * rule the check out. doInBackground fetches the server's JSON and parses it into an ApkInfo
 * status, and onPostExecute turns that status into toasts, a dialog, or a direct start of
 * ApkDownloadService. The chosen ApkInfo is kept in a field that the dialog's listener later reads
 * to pick a store app or fall back to the download service. Callers set manualCheck and
 * skipWhenChecked after construction and before execute().
 */
package com.calrelix.base.update;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelix.base.IdResources;
import com.calrelix.base.LayoutResources;
import com.calrelix.base.StringResources;
import com.calrelix.base.bean.ApkCollectBean;
import com.calrelix.base.bean.ApkInfo;
import com.calrelix.base.bean.MarketClass;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class UpdateTask extends AsyncTask {
	/**
	 * When true, the user asked for this check: the progress dialog is used, outcomes are shown as
	 * toasts, and the autoCheck and once-a-day gates are skipped.
	 */
	public boolean manualCheck;
	public boolean checkedToday;
	public boolean wifiOnly;
	/**
	 * Together with checkedToday, this lets an automatic check be cancelled when one already ran
	 * in the last day.
	 */
	public boolean skipWhenChecked;
	public boolean autoCheck;

	private SharedPreferences prefs;
	private String[] marketPackages = { "com.android.vending", // Google play
			"cn.goapk.market",
			"com.mappn.gfan",
			"com.hiapk.marketpho"
	};
	private Comparator<MarketClass> comparator = new MarketComparator();

	public final String url;
	Activity activity;
	private ProgressDialog progressDialog;

	/**
	 * Set in handleUpdateResult; startMarketOrDownload and startDownloadService read it, so they
	 * must not run before a result has been handled.
	 */
	private ApkInfo apkInfo;
	public boolean autoUpdate;
	private MarketClass[] markets;

	/**
	 * The defaults set first are overwritten from preferences below; for example, wifiOnly starts
	 * true but becomes false unless the stored preference says otherwise. The URL fills the update
	 * URI template with the package name and the version code, which is empty if the package
	 * lookup failed.
	 */
	public UpdateTask(Activity activity) {
		this.manualCheck = false;
		this.checkedToday = false;
		this.wifiOnly = true;
		this.skipWhenChecked = false;
		this.autoCheck = true;

		this.activity = activity;
		this.url = String.format(
				UpdateUriHelper.getUpdateUri(activity.getApplication(), ""),
				activity.getPackageName(),
				DeviceUtils.getVersionCode(activity));
		prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

		this.checkedToday = checkedWithinDay(prefs);
		this.wifiOnly = readWifiOnly(prefs);
		this.autoCheck = readAutoCheck(prefs);
		this.autoUpdate = readAutoUpdate(prefs);
		progressDialog = new ProgressDialog(activity);
		progressDialog
				.setMessage(this.activity.getString(StringResources.checking));
	}

	/**
	 * Every outcome yields an ApkInfo carrying a status. A 200 response with an apk object gives
	 * the server's ApkInfo marked RES_NEED_UPDATE, and a 200 without one gives RES_NO_NEED_UPDATE.
	 * Any other status code, or a protocol failure, gives RES_SERVER_ERROR; malformed JSON or
	 * another I/O failure gives RES_APP_ERROR.
	 */
	protected ApkInfo fetchUpdateInfo(Void... paramArrayOfParams) {
		ApkInfo result = new ApkInfo();

		HttpClient client = HttpClientFactory.createClient(activity
				.getBaseContext());

		HttpGet request = new HttpGet(url);

		// The connection timeout is in milliseconds, so the connect attempt gives up after three
		// seconds.
		client.getParams().setParameter("http.connection.timeout",
				Integer.valueOf(3000));
        try {
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String json = EntityUtils.toString(response.getEntity(), "utf-8");
				ApkCollectBean collectBean = new Gson().fromJson(json, ApkCollectBean.class);

				if (collectBean != null) {
					if (collectBean.getApk() != null) {
                        result = collectBean.getApk();
                        result.setResult(ApkInfo.RES_NEED_UPDATE);
					}else{
                        result.setResult(ApkInfo.RES_NO_NEED_UPDATE);
                    }
				} else {
					result.setResult(ApkInfo.RES_NO_NEED_UPDATE);
				}
			} else {
				result.setResult(ApkInfo.RES_SERVER_ERROR);
			}
            return result;
		} catch (ClientProtocolException e) {
			Log.e("UpdateTask", "check update exception : " + e);
			result.setResult(ApkInfo.RES_SERVER_ERROR);
			return result;
		} catch (JsonSyntaxException e) {
			Log.e("UpdateTask", "check update exception : " + e);
			result.setResult(ApkInfo.RES_APP_ERROR);
			return result;
		} catch (IOException e) {
			Log.e("UpdateTask", "check update exception : " + e);
			result.setResult(ApkInfo.RES_APP_ERROR);
			return result;
		}
	}

	void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * If no installed activity handles a market link, or the server listed no markets, the APK is
	 * downloaded directly. Otherwise markets are tried in ascending order, and the first one with
	 * an installed matching activity is opened. The Play store also needs a Google account on the
	 * device, and without one the search moves on to the next market. If nothing was opened, the
	 * task falls back to the download service.
	 */
	void startMarketOrDownload(Context context) {
		List<ResolveInfo> marketActivities = queryMarketActivities(context);
		if (marketActivities == null || marketActivities.size() <= 0) {
			Log.e("UpdateTask", "Market isn't exit,use office download !");
			startDownloadService(context);
			return;
		}
		// 从服务器获取
		markets = apkInfo.getThirdMarkets();
		if (markets != null && markets.length > 0) {
			Arrays.sort(markets, comparator);
			boolean marketFound = false;
			for (int i = 0; i < markets.length; i++) {
				if (marketFound) {
					break;
				}
				String pkgName = markets[i].getPackageName();
				Log.e("UpdateTask", "pkgName : " + pkgName);
				for (ResolveInfo resolveInfo : marketActivities) {
					if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
						// Market大类判断
						if (pkgName.equals("com.android.vending")) {
							// Google play市场
							// 验证是否有账户
							boolean hasAccount = hasGoogleAccount(context,
									pkgName);
							if (hasAccount) {
								context.startActivity(createMarketIntent(
										context.getPackageName(),
										resolveInfo.activityInfo));
								marketFound = true;
							}
						} else {
							context.startActivity(createMarketIntent(
									context.getPackageName(),
									resolveInfo.activityInfo));
							marketFound = true;
						}
						// Only the first resolved activity with this package is considered; when
						// it was rejected for lacking an account, the outer loop moves on to the
						// next market.
						break;
					}
				}
			}
			if (!marketFound) {
				Log.e("UpdateTask", "Market isn't exit,use office download !");
				startDownloadService(context);
			}
		} else {
			startDownloadService(context);
		}
	}

	/**
	 * 是否为google play市场，并且已登录了账户
	 */
	private boolean hasGoogleAccount(Context context, String packageName) {
		boolean flag = false;
		if ("com.android.vending".equals(packageName)) {
			AccountManager accMgr = (AccountManager) context
					.getSystemService(Context.ACCOUNT_SERVICE);
			// Any account of type com.google counts; for any other package name the method returns
			// false without querying.
			Account[] account = accMgr.getAccountsByType("com.google");
			if (account == null || account.length <= 0) {
				return flag;
			} else {
				return true;
			}
		}
		return flag;
	}

	/**
	 * Passes the stored ApkInfo under the key result, the same key handleUpdateResult uses when it
	 * starts the service itself.
	 */
	private void startDownloadService(Context context) {
		Intent intent = new Intent(context, ApkDownloadService.class);
		intent.putExtra("result", apkInfo);
		activity.startService(intent);
	}

	/**
	 * True only when the stored time lies within the last day, including exactly 24 hours ago but
	 * excluding now. A time stored one hour ago gives true and one stored 25 hours ago gives
	 * false. A stored time at or after now, as after the clock was set back, also gives false.
	 */
	private boolean checkedWithinDay(SharedPreferences prefs) {
		long current = System.currentTimeMillis();
		if (prefs.contains("checkUpdatePreTime")) {
			long preTime = prefs.getLong("checkUpdatePreTime", 0L);
			return ((current - DateUtils.DAY_IN_MILLIS <= preTime) && (current > preTime));
		}
		return false;
	}

	/**
	 * The data URI names this app's own package, and the explicit component sends the intent
	 * straight to the chosen store activity instead of letting the system pick one.
	 */
	private Intent createMarketIntent(String pkgName, ActivityInfo activityInfo) {
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.setData(Uri.parse("market://details?id=" + pkgName));
		localIntent.setComponent(new ComponentName(
				activityInfo.applicationInfo.packageName, activityInfo.name));
		return localIntent;
	}

	/**
	 * Lists the activities that can open a market details link for this app; startMarketOrDownload
	 * treats an empty list as no store installed.
	 */
	private List<ResolveInfo> queryMarketActivities(Context context) {
		Intent localIntent = new Intent("android.intent.action.VIEW");
		String packageName = context.getPackageName();
		Log.e("UpdateTask", "packageName : " + packageName);
		localIntent.setData(Uri.parse("market://details?id=" + packageName));
		return activity.getPackageManager().queryIntentActivities(localIntent, 0);
	}

	/**
	 * Preference defaults: automatic checks on, automatic update off, Wi-Fi-only off.
	 */
	private boolean readAutoCheck(SharedPreferences prefs) {
		return prefs.getBoolean("isAutoCheckUpdate", true);
	}

	private boolean readAutoUpdate(SharedPreferences prefs) {
		return prefs.getBoolean("isAutoUpdate", false);
	}

	private boolean readWifiOnly(SharedPreferences prefs) {
		return prefs.getBoolean("prefs_key_use_wifi_only", false);
	}

	/**
	 * The description view is attached only when the server sent update details. Escaped line
	 * breaks that arrive as literal backslash text become real newlines, and stray escaped
	 * carriage returns are dropped. The positive button carries the listener that checks storage
	 * before opening a store or downloading; the negative button just closes the dialog.
	 */
	private AlertDialog buildUpdateDialog(ApkInfo apkInfo) {
		View view = LayoutInflater.from(this.activity).inflate(
				LayoutResources.update_descripition, null);
		TextView descriptionTextView = (TextView) view
				.findViewById(IdResources.descripition);
		String updateDescription = apkInfo.getUpdateDetail();
		if (!TextUtils.isEmpty(updateDescription)) {
			updateDescription = updateDescription.replace("\\r\\n", "\n").replace("\\r", "");
			descriptionTextView.setText(updateDescription);
			descriptionTextView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
				.setTitle(
						this.activity
								.getString(StringResources.check_dialog_title))
				.setMessage(
						this.activity
								.getString(StringResources.check_dialog_msg))
				.setPositiveButton(
						this.activity.getString(StringResources.update_ok),
						new DownloadClickListener(this, apkInfo))
				.setNegativeButton(
						this.activity.getString(StringResources.update_cancel),
						null);
		if (!TextUtils.isEmpty(apkInfo.getUpdateDetail())) {
			builder.setView(view);
		}
		return builder.create();
	}

	/**
	 * Automatic checks stay silent unless an update is available, while manual checks report every
	 * status. For an available update nothing new starts while ApkDownloadService reports a
	 * running download. Otherwise autoUpdate starts the download at once, and without it the
	 * confirmation dialog is shown. apkInfo is stored first so that the dialog's listener can use
	 * it.
	 */
	protected void handleUpdateResult(ApkInfo result) {
		// onPreExecute shows the progress dialog only for manual checks, so only then is it
		// dismissed.
		if (this.manualCheck) {
			progressDialog.dismiss();
		}
		if ((this.manualCheck) || (result.getResult() == ApkInfo.RES_NEED_UPDATE)) {
			this.apkInfo = result;
			try {
				switch (result.getResult()) {
				case ApkInfo.RES_SERVER_ERROR:
					showToast(this.activity
							.getString(StringResources.update_server_error));
					break;
				case ApkInfo.ERROR:
				case ApkInfo.RES_APP_ERROR:
					showToast(this.activity
							.getString(StringResources.update_check_error));
					break;
				case ApkInfo.RES_NO_NEED_UPDATE:
					showToast(this.activity
							.getString(StringResources.update_no_need));
					break;
				case ApkInfo.RES_NEED_UPDATE:
					if (ApkDownloadService.running) {
						Toast.makeText(
								activity,
								this.activity
										.getResources()
										.getString(
												StringResources.toast_now_downloading),
								Toast.LENGTH_SHORT).show();
					} else {
						if (this.autoUpdate) {
							Intent intent = new Intent(activity,
									ApkDownloadService.class);
							intent.putExtra("result",
									result);
							activity.startService(intent);
						} else {
							try {
								AlertDialog updateDialog = buildUpdateDialog(result);
								updateDialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gates run in order, and the first one that fails cancels the task, so onPostExecute is not
	 * delivered for this run. A manual check skips only the autoCheck and once-a-day gates, and
	 * gets a toast for each device failure.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The check time is stored before any gate, so even a run cancelled below counts as the
		// last check for checkedWithinDay.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("checkUpdatePreTime", System.currentTimeMillis()).commit();
		edit.commit();
		if (!(this.manualCheck) && !(this.autoCheck)) {
			cancel(true);
			return;
		}
		if (!(this.manualCheck) && (this.checkedToday) && (this.skipWhenChecked)) {
			cancel(true);
			return;
		}
		// Wi-Fi-only is tested before general connectivity, so a connection over mobile data alone
		// is turned away with the Wi-Fi message.
		if ((this.wifiOnly) && (!DeviceUtils.isWifiConnected(this.activity))) {
			if (this.manualCheck) {
				showToast(this.activity
						.getString(StringResources.update_wifi_noavailable));
			}
			cancel(true);
		} else if (!DeviceUtils.isExternalStorageMounted()) {
			if (this.manualCheck) {
				showToast(this.activity
						.getString(StringResources.error_sdcard_no));
			}
			cancel(true);
		} else if (!DeviceUtils.isNetworkAvailable(this.activity)) {
			if (this.manualCheck) {
				showToast(this.activity
						.getString(StringResources.toast_download_no_internet));
			}
			cancel(true);
		} else if (!DeviceUtils.hasFreeSpace(8000000L)) {
			if (this.manualCheck) {
				showToast(this.activity
						.getString(StringResources.error_sd_full));
			}
			cancel(true);
		} else if (this.manualCheck) {
			this.progressDialog.show();
		}
	}

	/**
	 * The parameters are ignored; the fetch uses the URL built in the constructor.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUpdateInfo();
	}

	/**
	 * The cast holds because fetchUpdateInfo returns an ApkInfo on every path.
	 */
	@Override
	protected void onPostExecute(Object result) {
		handleUpdateResult((ApkInfo) result);
	}

}
