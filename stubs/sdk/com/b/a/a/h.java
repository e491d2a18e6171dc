/*
 * Stand-in for the Sina weibo SDK (no registry serves it): the error of the authorization step.
 * Written from the app's callers, which read only the message.
 */
package com.b.a.a;

public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
