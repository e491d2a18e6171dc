/*
 * Stand-in for the Tencent weibo SDK (no registry serves it): the type of the response handler
 * that the app's com.tencent.weibo.api classes pass along. The app calls none of its members.
 */
package com.tencent.weibo.response;

public interface ResponseHandler {
}
