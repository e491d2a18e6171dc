/*
 * Static helpers for request parameters. They build and parse query strings, percent-encode and
 * percent-decode values as UTF-8, and test strings for emptiness.
 */
package com.tencent.weibo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamUtils {
	public static String buildQueryString(List<NameValuePair> params) {
		StringBuilder queryBuilder = new StringBuilder();
		for (NameValuePair pair : params) {
			// For example, [(a,"1"),(b,"x y")] gives "&a=1&b=x%20y" before the first character is
			// cut.
			queryBuilder.append('&')
					.append(pair.getName())
					.append('=')
					.append(urlEncode(pair.getValue()));
		}
		// Drops the leading '&'. An empty list gives an empty string.
		return queryBuilder.length() > 0 ? queryBuilder.toString().substring(1) : "";
	}
	public static boolean isNotEmpty(String str){
		if(str != null && !("").equals(str)) {
			return true;
		} else {
			return false;
		}
	}
	public static String urlEncode(String value) {
		if(!ParamUtils.isNotEmpty(value)){
			return "";
		}
		String encoded;
		try {
			encoded = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		
		StringBuilder buffer = new StringBuilder(encoded.length());
		// URLEncoder produces form encoding. These replacements turn + into %20 and * into %2A,
		// and restore %7E to ~, so "a b*" becomes "a%20b%2A".
		buffer.append(encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~").replace("#", "%23"));
		
		return buffer.toString();
	}
	
	public static String urlDecode(String value){
		// count the decoded bytes first, each %XX escape is one byte
		int length = 0;
		for(int i = 0; i < value.length(); i++){
			if(value.charAt(i) == 37){
				i += 2;
			}
			length++;
		}
		// Example: "a%20b" counts a, the escape and b, which gives 3 bytes that decode to "a b".
		byte[] valueBytes = new byte[length];
		int counter=0;
		
		for(int i = 0; i < value.length(); i++){
			if(value.charAt(i) != 37){ //not encoded
				// The cast keeps only the low 8 bits of the char, and + is kept as is rather than
				// read as a space.
				valueBytes[counter++] = (byte) value.charAt(i);
			} else{ //encoded
				StringBuilder temp = new StringBuilder();
				temp.append(value.charAt(i + 1))
					.append(value.charAt(i + 2));
				valueBytes[counter++] = Integer.valueOf(temp.toString(),16).byteValue();
				i += 2;
			}
		}
		
		String returnStr = "";
		try {
			returnStr = new String(valueBytes,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		return returnStr;
	}
	
	public static List<NameValuePair> parseQuery(String strQuery) {
		if(strQuery.startsWith("?"))
			strQuery = strQuery.substring(1);
		List<NameValuePair> parmList = new ArrayList<NameValuePair>();
		if(strQuery != null && !strQuery.equals("")){
			String[] parms = strQuery.split("&");
			for(String parm : parms){
				if(parm != null && !parm.equals("") && parm.indexOf('=') > -1){
					// Only pairs that have a non-empty part after the first = are kept, so
					// "?a=1&b=&c" gives [(a,"1")], and "a=b=c" keeps only "b".
					String[] setparm = parm.split("=");
					if(setparm.length>1){
						parmList.add(new BasicNameValuePair(setparm[0],urlDecode(setparm[1])));
					}
				}
			}
		}
		return parmList;
	}

}
