/*
 * Takes its message from the code table, so a code that is not mapped leaves the message null.
 */
package com.tencent.weibo.exceptions;

import com.tencent.weibo.errors.ErrorMessages;

public class TencentWeiboException extends Exception {
    private String code;
    private String message;

    public TencentWeiboException(String errorCode){
        super(ErrorMessages.getMessage(errorCode));
        this.code = errorCode;
        this.message = ErrorMessages.getMessage(errorCode);
    }
}
