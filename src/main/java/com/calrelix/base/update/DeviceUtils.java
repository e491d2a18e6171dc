/*
 * Static helpers that answer yes/no questions about the device for the update flow: whether
 * external storage is mounted and has room, whether a network or Wi-Fi link is up, and what the
 * app's own version code is, as text. Each call queries the system afresh, and nothing is cached
 * between calls.
 */
package com.calrelix.base.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Useful functions to get about information of device information: storage and
 * network
 */
public class DeviceUtils {
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;

		return false;
	}

	/**
	 * Free space is the available block count times the block size of the external storage root,
	 * computed in long because blockSize is long. The test is strict: 1000 blocks of 4096 bytes
	 * give 4,096,000, which passes for 4,000,000 but fails for 4,096,000. An unmounted card gives
	 * false.
	 */
	public static boolean hasFreeSpace(long freeSpaceInBytes) {
		boolean flag = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(dir.getPath());
			long blockSize = stat.getBlockSize();
			if (stat.getAvailableBlocks() * blockSize > freeSpaceInBytes) {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * True only when an active network exists and reports itself both connected and available;
	 * with no active network the info is null and the result is false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			if (netInfo.isAvailable()) {
				flag = true;
			}
		}

		return flag;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	/**
	 * Returns the integer version code as text, or an empty string when the package lookup fails.
	 */
	public static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
}
