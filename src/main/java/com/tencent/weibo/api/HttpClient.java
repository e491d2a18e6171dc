/*
 * Lists the HTTP calls the API classes make. Each takes a URL, name–value parameters and a
 * ResponseHandler, and returns a String.
 */
package com.tencent.weibo.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.tencent.weibo.response.ResponseHandler;

public interface HttpClient {
	public String get(String url, List<NameValuePair> params, ResponseHandler response);
	public String post(String url, List<NameValuePair> header, List<NameValuePair> postParameters, ResponseHandler response);
	public String put(String url, List<NameValuePair> params, ResponseHandler response);
	public void close();
}
