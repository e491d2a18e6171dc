/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): the event handler a connection reports to. Written from the app's callers.
 */
package a.a.a;

public interface c {
    /** The connection was closed. */
    void a();

    /** A text message arrived. */
    void a(f message);

    /** The connection is open. */
    void b();
}
