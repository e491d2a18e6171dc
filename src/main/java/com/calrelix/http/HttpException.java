package com.calrelix.http;

/**
 * Thrown by {@link HttpClient} when a request cannot be made or the server answers with an
 * error status. Unchecked: callers catch it beside their other exceptions.
 */
public class HttpException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(String message) {
        super(message);
    }
}
