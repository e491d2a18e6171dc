/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): the readable name under which the app catches a failed send. It is the library's
 * exception (a.a.a.d). Written from the app's callers.
 */
package socket.client.api;

public class SocketSendException extends a.a.a.d {
    public SocketSendException(String message) {
        super(message);
    }

    public SocketSendException(String message, Throwable cause) {
        super(message, cause);
    }
}
