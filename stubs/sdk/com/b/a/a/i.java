/*
 * Stand-in for the Sina weibo SDK (no registry serves it): an error answer of the weibo service.
 * The message is the JSON body of the answer ({"error":…,"error_code":…}), a() its status code.
 * Written from the app's callers (share.SinaSendListener, SinaAuthListener).
 */
package com.b.a.a;

public class i extends Exception {
    private final int statusCode;

    public i(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    /** The status code of the answer. */
    public int a() {
        return statusCode;
    }
}
