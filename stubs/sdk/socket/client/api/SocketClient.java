/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): the readable name of the connection type. The app calls it in two spellings on one field,
 * so both are here. Written from the app's callers.
 */
package socket.client.api;

import a.a.a.c;
import a.a.a.d;

public interface SocketClient {
    /** Sets the handler that receives open, message and close events. */
    void a(c handler);

    /** Connects; returns once the connection is open (the handler's open has run). */
    void a() throws d;

    /** Sends a text frame. */
    void a(String text) throws d;

    /** Sends a text frame. */
    void send(String text) throws SocketSendException;
}
