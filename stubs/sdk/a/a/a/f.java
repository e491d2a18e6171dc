/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): one received text message. Written from the app's callers.
 */
package a.a.a;

public class f {
    private final String text;

    public f(String text) {
        this.text = text;
    }

    /** The message's text. */
    public String a() {
        return text;
    }
}
