/*
 * Stand-in for the websocket client library the push service was built with (no registry serves
 * it): a client connection to one ws:// URI. The protocol (RFC 6455) is handed on to
 * Java-WebSocket (org.java-websocket:Java-WebSocket). Written from the app's callers.
 */
package a.a.a;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import socket.client.api.SocketClient;
import socket.client.api.SocketSendException;

public class b implements SocketClient {
    private final URI uri;
    private volatile c handler;
    private volatile WebSocketClient client;

    public b(URI uri) throws d {
        String scheme = uri == null ? null : uri.getScheme();
        if (!"ws".equalsIgnoreCase(scheme) && !"wss".equalsIgnoreCase(scheme)) {
            throw new d("unsupported websocket uri: " + uri);
        }
        this.uri = uri;
    }

    @Override
    public void a(c handler) {
        this.handler = handler;
    }

    @Override
    public void a() throws d {
        WebSocketClient ws = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                c h = handler;
                if (h != null) {
                    h.b();
                }
            }

            @Override
            public void onMessage(String message) {
                c h = handler;
                if (h != null) {
                    h.a(new f(message));
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                c h = handler;
                if (h != null) {
                    h.a();
                }
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        ws.setDaemon(true);
        client = ws;
        boolean open;
        try {
            // returns after onOpen has run, or false when the connection failed
            open = ws.connectBlocking();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new d("interrupted while connecting to " + uri, e);
        }
        if (!open) {
            throw new d("could not connect to " + uri);
        }
    }

    @Override
    public void a(String text) throws d {
        send(text);
    }

    @Override
    public void send(String text) throws SocketSendException {
        WebSocketClient ws = client;
        if (ws == null) {
            throw new SocketSendException("not connected");
        }
        try {
            ws.send(text);
        } catch (WebsocketNotConnectedException e) {
            throw new SocketSendException("not connected", e);
        }
    }
}
