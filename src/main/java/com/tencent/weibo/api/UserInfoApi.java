/*
 * Builds the user information endpoints from the inherited base URL, and requests the caller's
 * info through the shared client.
 */
package com.tencent.weibo.api;

import org.apache.http.message.BasicNameValuePair;

import com.tencent.weibo.response.ResponseHandler;
import com.tencent.weibo.utils.ParamList;

public class UserInfoApi extends ApiBase {

	/**
	 * Field initializers run after super returns, so baseUrl is already set here.
	 */
	private String infoUrl = baseUrl + "/user/info";
	private String otherInfoUrl = baseUrl + "/user/other_info";
	private String infosUrl = baseUrl + "/user/infos";
	
	public UserInfoApi(String OAuthVersion) {
		super(OAuthVersion);
	}
	
	public String getInfo(ResponseHandler response, String Format){
		ParamList params = new ParamList();
		params.addIfValid(new BasicNameValuePair("format", Format));
		return client.get(infoUrl, params, response);
	}

}
