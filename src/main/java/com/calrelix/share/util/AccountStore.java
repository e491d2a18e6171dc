/*
 * Stores share-account credentials in the private "shareAccess" SharedPreferences file, keyed by
 * share type. Type 0 uses the sina keys and type 1 uses the tencent/tecent keys. Every method
 * opens the same preferences, so readString, readLong and isLoggedIn see whatever saveAccount or
 * saveString wrote, and clearAccount removes it. Writes use commit, so they are persisted before
 * the call returns.
 */
package com.calrelix.share.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccountStore {

	private Context context;

	public AccountStore(Context context) {
		this.context = context;
	}

	public long readLong(String key) {
		// A missing or empty value gives 0, while a non-numeric one makes parseLong throw
		// NumberFormatException.
		String tempLong = readString(key);
		long expires = 0;
		if (!TextUtils.isEmpty(tempLong)) {
			expires = Long.parseLong(tempLong);
		}
		return expires;
	}

	/**
	 * uid and expiresTime are only stored for Sina Weibo (type 0).
	 */
	public void saveAccount(int shareType, String uid, String token, String secret, String nick, String expiresTime) {
		SharedPreferences prefs = context.getSharedPreferences("shareAccess", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Share types other than 0 and 1 write nothing.
		switch(shareType)
		{
		case 0:
            // A null argument leaves the stored value untouched, so a partial update keeps the
            // other fields.
            if (uid != null) {
                editor.putString("sinaUid", uid);
            }

            if (token != null) {
                editor.putString("sinaAccessToken", token);
            }

            if (secret != null) {
                editor.putString("sinaAccessSecret", secret);
            }

            if (nick != null) {
                editor.putString("sinaNick", nick);
            }

            if (expiresTime != null) {
                editor.putString("sinaExpiresIn", expiresTime);
            }

			editor.commit();
			break;
		case 1:
			// Type 1 writes all three keys, and a null here removes the key, because putString
			// with null acts as remove.
			editor.putString("tencentAccessToken", token);
			editor.putString("tecentAccessSecret", secret);
			editor.putString("tecentNick", nick);
			editor.commit();
		}
	}

	public void saveString(String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("shareAccess", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/*
	 * Returns whether a valid login is stored for the given share type.
	 */
	public boolean isLoggedIn(int shareType) {
		boolean loggedIn = false;
		switch(shareType)
		{
		case 0:
			String accessToken = readString("sinaAccessToken");
			long expiresTime = readLong("sinaExpiresIn");
			loggedIn = new com.b.a.a.a_2(accessToken, expiresTime).a();
			break;
		case 1:
			String tencentToken = readString("tencentAccessToken");
			// Tencent counts as logged in whenever any token is stored, and no expiry is checked.
			if(tencentToken != null)
				loggedIn = true;
		}
		return loggedIn;
	}

	public String readString(String key) {
		SharedPreferences prefs = context.getSharedPreferences("shareAccess", Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	/**
	 * Clears the stored account of the given share type.
	 * 
	 * @param shareType
	 */
	public void clearAccount(int shareType) {
		SharedPreferences prefs = context.getSharedPreferences("shareAccess", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		switch(shareType)
		{
		case 0:
			// Putting null removes each key, so readString returns null for it afterwards.
			editor.putString("sinaUid", null);
			editor.putString("sinaAccessToken", null);
			editor.putString("sinaAccessSecret", null);
			editor.putString("sinaNick", null);
			editor.putString("sinaExpiresIn", null);
			editor.commit();
			break;
		case 1:
			editor.putString("tencentAccessToken", null);
			editor.putString("tecentAccessSecret", null);
			editor.putString("tecentNick", null);
			editor.commit();
		}
	}

}
