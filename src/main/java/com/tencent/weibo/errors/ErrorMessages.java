/*
 * Static lookup in one shared code table; a code that is not in it gives null.
 */
package com.tencent.weibo.errors;

public class ErrorMessages {
    private static ErrorMessageMap messageMap = new ErrorMessageMap();

    public static String getMessage(String errorCode){
        return messageMap.get(errorCode);
    }
}
