/*
 * Pulls fields out of share API JSON responses, logging parse failures and returning a fallback
 * value instead of throwing.
 */
package com.calrelix.share.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsonUtil {
	public static int getErrorCode(String response) {
		int errorCode = -1;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Gives -1 when the text is not JSON or has no integer error_code.
			errorCode = jsonObject.getInt("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	public static String getUserName(String response, int shareType) {
		String userName = null;

		try {
			JSONObject jsonObject = new JSONObject(response);
			// Type 1 reads data.nick, type 0 reads screen_name, and any other type returns null.
			if(shareType == 1)
			{
				JSONObject subObject = jsonObject.getJSONObject("data");
				userName = (String) subObject.get("nick");
			}
			else if(shareType == 0)
			{
				userName = jsonObject.getString("screen_name");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userName;
	}
}
