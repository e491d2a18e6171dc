/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): the checked exception of connecting and sending. Written from the app's callers.
 */
package a.a.a;

public class d extends Exception {
    public d(String message) {
        super(message);
    }

    public d(String message, Throwable cause) {
        super(message, cause);
    }
}
