/*
 * Fixed table that maps error code strings to message text.
 */
package com.tencent.weibo.errors;

import java.util.HashMap;

class ErrorMessageMap extends HashMap<String,String> {
    public ErrorMessageMap(){
        put("1", "connect out of time");
        put("1001", "qHttpClient not specified");
    }
}
