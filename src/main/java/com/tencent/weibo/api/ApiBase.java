/*
 * Base for API classes. The constructor builds an OAuth 1.0 client and the base URL only when the
 * version is "1.0".
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1Client;

public abstract class ApiBase {
	protected HttpClient client;
    protected String baseUrl = null;

    public ApiBase(String OAuthVersion){
        if("1.0".equals(OAuthVersion)){
            client = new OAuthV1Client();
            baseUrl = "http://open.t.qq.com/api";
        }
    }

    public void close(){
        client.close();
    }
}
