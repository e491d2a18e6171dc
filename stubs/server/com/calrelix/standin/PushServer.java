// Stand-in for the app's servers, used by tests and the start command: the websocket push server.
// Clients send {"type":"0","id":n,"command":"connect"|"subscribe"|"unsubscribe","params":{...}}
// (acked with {"type":"1","id":n,"result":"1"}), acks of our requests ({"type":"1","id":n}) and
// the heartbeat text "I"; notify() sends {"type":"0","id":n,"command":"notify","params":{"channel",
// "message"}} to a channel's subscribers.
package com.calrelix.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A websocket server on a loopback port the system picks; startAndWait blocks until onStart runs
 * or a bind error arrives, for up to ten seconds. Each open connection maps to its set of
 * subscribed channels. onMessage records every text and answers each client request with result
 * "1" or "0". notify sends to a channel's subscribers and keeps each request until an ack with its
 * id arrives, which removes it.
 */
final class PushServer extends WebSocketServer {
    private final Map<WebSocket, Set<String>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, String> unacked = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    PushServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IllegalStateException("push server did not start", failure);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subscribers.put(conn, ConcurrentHashMap.newKeySet());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscribers.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        if (text.trim().equals("I")) {
            return; // heartbeat: keeps the connection, needs no answer
        }
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String id = msg.has("id") ? msg.get("id").getAsString() : null;
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        if (type.equals("1")) {
            if (id != null) {
                unacked.remove(id);
            }
            return;
        }
        if (!type.equals("0") || id == null) {
            return;
        }
        String command = msg.has("command") ? msg.get("command").getAsString() : "";
        JsonObject params = msg.has("params") && msg.get("params").isJsonObject()
                ? msg.getAsJsonObject("params") : new JsonObject();
        String channel = params.has("channel") ? params.get("channel").getAsString() : null;
        Set<String> channels = subscribers.computeIfAbsent(conn, c -> ConcurrentHashMap.newKeySet());
        boolean ok = true;
        if (command.equals("connect")) {
            conn.setAttachment(params.has("device") ? params.get("device").getAsString() : null);
        } else if (command.equals("subscribe") && channel != null) {
            channels.add(channel);
        } else if (command.equals("unsubscribe") && channel != null) {
            // a bare prefix (as the app's "unsubscribe all" sends) drops every channel under it
            channels.removeIf(c -> c.equals(channel) || c.startsWith(channel + "."));
        } else {
            ok = false;
        }
        conn.send(WeatherStore.obj("type", "1", "id", id, "result", ok ? "1" : "0").toString());
    }

    /** Sends a notify request to every open connection subscribed to the channel; returns how many. */
    int notify(String channel, String message) {
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> e : subscribers.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                String id = String.valueOf(nextId.getAndIncrement());
                String json = WeatherStore.obj("type", "0", "id", id, "command", "notify",
                        "params", WeatherStore.obj("channel", channel, "message", message)).toString();
                unacked.put(id, json);
                e.getKey().send(json);
                sent++;
            }
        }
        return sent;
    }

    List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    Set<String> subscriptions() {
        Set<String> all = new TreeSet<>();
        for (Set<String> s : subscribers.values()) {
            all.addAll(s);
        }
        return all;
    }

    /** The notify requests sent but not yet acked by a client. */
    List<String> unacked() {
        return new ArrayList<>(unacked.values());
    }
}
