// Stand-in for the app's servers, used by tests and the start command. Runs in-process on
// 127.0.0.1 (free ports): an HTTP server (JDK com.sun.net.httpserver) for /rest/weather/v1/... and
// /rest/market/v1/..., and a websocket push server (Java-WebSocket). Its data is in data/. The app
// reaches it in test mode through WeatherApplication's test host prefs (httpHost(), pushHost()).
package com.calrelix.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final String WEATHER = "/rest/weather/v1/";
    private static final String MARKET = "/rest/market/v1/";
    private static final String CHANNEL_PREFIX = "com.calrelix.weather.citycode.";

    private final WeatherStore weather;
    private final MarketStore market;
    private final HttpServer http;
    private final ExecutorService executor;
    private final PushServer push;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    /** An HTTP answer. */
    static final class Reply {
        int status;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonObject o) {
            return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private StandInServer() throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String name : new String[] {"weather-update.apk", "theme-pack.apk"}) {
            files.put(name, resource("files/" + name));
        }
        weather = new WeatherStore(json("tables.json"), json("weather.json"), json("pm.json"));
        market = new MarketStore(json("market.json"), files);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        push = new PushServer();
    }

    /** Starts both servers on free ports of 127.0.0.1. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            server.push.startAndWait();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "127.0.0.1:port" of the REST server (the app's pref prefs_key_test_host). */
    public String httpHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** "127.0.0.1:port" of the push server (the app's pref prefs_key_test_push_host). */
    public String pushHost() {
        return "127.0.0.1:" + push.getPort();
    }

    /** Sends a notify with the message (JSON text) to the channel's subscribers; returns how many. */
    public int notify(String channel, String messageJson) {
        return push.notify(channel, messageJson);
    }

    /** The push channel of a city, as the app subscribes it. */
    public static String channel(String cmaCode) {
        return CHANNEL_PREFIX + cmaCode;
    }

    /** A push message body: dataType "alert" (dataContent = alert file id) or "feedbacks" (feedback id). */
    public static String pushMessage(String dataType, String dataContent) {
        return WeatherStore.obj("dataType", dataType, "dataContent", dataContent).toString();
    }

    // ---- what the app did ---------------------------------------------------------------------

    /** "METHOD path?query" of every HTTP request, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Feedback posted by the app: its form fields (c, s, device, osv, pn, appversion) plus id and time. */
    public List<Map<String, String>> feedback() {
        return weather.feedback();
    }

    /** Every text the push clients sent (commands, acks, heartbeats "I"), in order. */
    public List<String> pushReceived() {
        return push.received();
    }

    /** The channels subscribed by the open push connections. */
    public Set<String> subscriptions() {
        return push.subscriptions();
    }

    /** Notify requests sent that no client has acked yet. */
    public List<String> unackedNotifies() {
        return push.unacked();
    }

    // ---- setting up a case ----------------------------------------------------------------------

    /** Holds a version of a package (app/isupdated offers it to lower versionCodes). */
    public void addAppVersion(String packageName, int versionCode, String versionName, String updateDetail) {
        market.addVersion(packageName, versionCode, versionName, updateDetail);
    }

    /** Adds an alert to a city's stored weather; returns its file id (the push dataContent). */
    public String addAlert(String cmaCode, int atype, int alevel, String description) {
        return weather.addAlert(cmaCode, atype, alevel, description);
    }

    /** Sets the current PM2.5 and PM10 readings (ug/m3) of every monitoring position of a city. */
    public void setPm(String cmaCode, int pm2d5, int pm10) {
        weather.setPm(cmaCode, pm2d5, pm10);
    }

    /** Stores a reply to a feedback (ids count from 1 in arrival order). */
    public void replyToFeedback(int feedbackId, String reply) {
        weather.replyToFeedback(feedbackId, reply);
    }

    /**
     * Appends a change to "codes", "cities" or "positions" in the shape of data/tables.json
     * (without "version"); returns the version it gets.
     */
    public int addTableChange(String table, String changeJson) {
        return weather.addChange(table, JsonParser.parseString(changeJson).getAsJsonObject());
    }

    /** Makes an endpoint (last path part, e.g. "weatherResult") answer with this status; 0 clears. */
    public void fail(String endpoint, int status) {
        if (status == 0) {
            failures.remove(endpoint);
        } else {
            failures.put(endpoint, status);
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (IllegalArgumentException e) {
            reply = Reply.text(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean noBody = reply.body.length == 0 || ex.getRequestMethod().equals("HEAD");
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                ex.getResponseBody().write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        requests.add(method + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        Integer failure = failures.get(path.substring(path.lastIndexOf('/') + 1));
        if (failure != null) {
            return Reply.text(failure, "failure set for this endpoint");
        }
        Map<String, String> q = form(uri.getRawQuery());
        String base = "http://" + httpHost();
        if (path.startsWith(WEATHER)) {
            switch (path.substring(WEATHER.length())) {
                case "weather/data/weatherResult":
                    return Reply.json(weather.weatherResult(param(q, "cityCode")));
                case "gpsposition": {
                    JsonObject city = weather.nearestCity(Double.parseDouble(param(q, "lat")),
                            Double.parseDouble(param(q, "lon")));
                    return city == null ? Reply.text(404, "no cities") : Reply.json(city);
                }
                case "airapi": {
                    JsonObject pm = weather.pm(param(q, "cityCode"), Long.parseLong(param(q, "positionId")));
                    return pm == null ? Reply.text(404, "no PM data for that city and position") : Reply.json(pm);
                }
                case "updatedWeatherCodes":
                    return Reply.json(weather.changes("codes", Integer.parseInt(param(q, "version"))));
                case "updatedCities":
                    return Reply.json(weather.changes("cities", Integer.parseInt(param(q, "version"))));
                case "updatedPositions":
                    return Reply.json(weather.changes("positions", Integer.parseInt(param(q, "version"))));
                case "feedback": {
                    if (!method.equals("POST")) {
                        return Reply.text(405, "POST the form");
                    }
                    int id = weather.addFeedback(form(new String(body, StandardCharsets.UTF_8)));
                    return Reply.json(WeatherStore.obj("result", 1, "id", id));
                }
                case "weather/push":
                    return Reply.json(weather.pushDetails(param(q, "pushType"), param(q, "pushId")));
                default:
                    break;
            }
        } else if (path.startsWith(MARKET)) {
            String rest = path.substring(MARKET.length());
            switch (rest) {
                case "app/isupdated":
                    return Reply.json(market.isUpdated(param(q, "packageName"),
                            Integer.parseInt(param(q, "versionCode")), base));
                case "topic": {
                    int type = Integer.parseInt(param(q, "type"));
                    if (type < 1 || type > 3) {
                        throw new IllegalArgumentException("type must be 1, 2 or 3");
                    }
                    return Reply.json(market.page("theme", type, Integer.parseInt(param(q, "startNum")),
                            Integer.parseInt(param(q, "countNum")), base));
                }
                case "recommend":
                    return Reply.json(market.page("recommend", 0, Integer.parseInt(param(q, "startNum")),
                            Integer.parseInt(param(q, "countNum")), base));
                case "dl": {
                    String file = market.fileOf(param(q, "pn"));
                    Reply reply = file == null ? null : market.download(file, ex.getRequestHeaders().getFirst("Range"));
                    return reply == null ? Reply.text(404, "no such package") : reply;
                }
                case "image":
                    return new Reply(200, "image/png", MarketStore.image(String.valueOf(uri.getRawQuery())));
                default:
                    if (rest.startsWith("file/")) {
                        Reply reply = market.download(rest.substring(5), ex.getRequestHeaders().getFirst("Range"));
                        return reply == null ? Reply.text(404, "no such file") : reply;
                    }
            }
        }
        return Reply.text(404, "no such path: " + path);
    }

    private static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return v;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // ---- data ---------------------------------------------------------------------------------

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IOException("missing stand-in data " + name);
            }
            return in.readAllBytes();
        }
    }

    /** The data files are JSON with // comments (read leniently). */
    private static JsonObject json(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IOException("missing stand-in data " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The start command's entry: runs the stand-in until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stand-in http=" + server.httpHost() + " push=" + server.pushHost());
        new CountDownLatch(1).await();
    }
}
