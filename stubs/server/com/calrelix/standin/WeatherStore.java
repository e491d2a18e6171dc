// Stand-in for the app's servers, used by tests and the start command: the weather side
// (/rest/weather/v1/...) - reference tables kept as change logs, stored weather, PM readings,
// alerts and feedback, from the files in data/.
package com.calrelix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WeatherStore {
    private static final String[] TABLES = {"codes", "cities", "positions"};
    private static final int[] PM25_BP = {0, 35, 75, 115, 150, 250, 350, 500};
    private static final int[] PM10_BP = {0, 50, 150, 250, 350, 420, 500, 600};
    private static final int[] AQI_BP = {0, 50, 100, 150, 200, 300, 400, 500};

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final JsonObject weather;
    private final ZoneOffset zone;
    private final String timeZone;
    private final JsonObject pm;
    private final List<JsonObject> feedback = new ArrayList<>();
    private int alertCount;

    WeatherStore(JsonObject tableData, JsonObject weatherData, JsonObject pmData) {
        for (String table : TABLES) {
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement e : tableData.getAsJsonArray(table)) {
                log.add(e.getAsJsonObject());
            }
            tables.put(table, log);
        }
        weather = weatherData.getAsJsonObject("cities");
        timeZone = weatherData.get("timeZone").getAsString();
        zone = ZoneOffset.of(timeZone);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> city : weather.entrySet()) {
            for (JsonElement a : city.getValue().getAsJsonObject().getAsJsonArray("alerts")) {
                JsonObject alert = a.getAsJsonObject();
                alert.addProperty("pubdate", now - alert.remove("minutesAgo").getAsLong() * 60000L);
            }
        }
        pm = pmData;
    }

    // ---- reference tables -------------------------------------------------------------------

    /** The rows of "cities" or "positions" after every change, by id. */
    private Map<Integer, JsonObject> live(String table) {
        Map<Integer, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject change : tables.get(table)) {
            int id = change.get("id").getAsInt();
            if (change.get("action").getAsInt() == 3) {
                rows.remove(id);
            } else {
                rows.put(id, change);
            }
        }
        return rows;
    }

    private JsonObject cityByCode(String cmaCode) {
        for (JsonObject city : live("cities").values()) {
            if (city.get("cmaCode").getAsString().equals(cmaCode)) {
                return city;
            }
        }
        return null;
    }

    /**
     * A row's names ([locale 1, locale 2, ...]) as the app's locale beans: ids are owner id * 10 +
     * locale id, as in the catalogue.
     */
    private static JsonArray localeVos(String ownerKey, int owner, JsonArray names) {
        JsonArray vos = new JsonArray();
        for (int l = 1; l <= names.size(); l++) {
            JsonObject vo = obj("id", owner * 10 + l, "localeId", l, "name", names.get(l - 1).getAsString());
            if (ownerKey != null) {
                vo.addProperty(ownerKey, owner);
            }
            vos.add(vo);
        }
        return vos;
    }

    /** The changes of a table newer than the client's version, as the app's beans read them. */
    synchronized JsonObject changes(String table, int version) {
        JsonArray out = new JsonArray();
        List<JsonObject> log = tables.get(table);
        for (int i = 0; i < log.size(); i++) {
            JsonObject c = log.get(i);
            int v = c.get("version").getAsInt();
            if (v <= version) {
                continue;
            }
            int action = c.get("action").getAsInt();
            if (table.equals("codes")) {
                for (Map.Entry<String, JsonElement> name : c.getAsJsonObject("names").entrySet()) {
                    JsonObject vo = obj("code", name.getKey(), "localeVos",
                            localeVos(null, Integer.parseInt(name.getKey()), name.getValue().getAsJsonArray()));
                    out.add(obj("action", action, "code", name.getKey(), "version", v, "codeVo", vo));
                }
            } else if (table.equals("cities")) {
                // The catalogue's city_name is the locale 1 name; its flag is 0 for every city.
                int id = c.get("id").getAsInt();
                JsonArray names = c.getAsJsonArray("names");
                JsonObject vo = obj("id", id, "cityName", names.get(0).getAsString(),
                        "cmaCode", c.get("cmaCode").getAsString(), "parentId", c.get("parentId").getAsInt(),
                        "flag", 0, "localeVos", localeVos("cityId", id, names));
                out.add(obj("action", action, "cityId", id, "version", v, "cityVo", vo));
            } else {
                // The catalogue's position_name is the locale 1 name.
                int id = c.get("id").getAsInt();
                JsonArray names = c.getAsJsonArray("names");
                JsonObject vo = obj("id", id, "areaName", c.get("areaName").getAsString(),
                        "positionName", names.get(0).getAsString(), "cityId", c.get("cityId").getAsInt(),
                        "envAqiPositionLocalesVo", localeVos("positionId", id, names));
                out.add(obj("action", action, "id", i + 1, "positionId", id, "version", v, "envPositionsVo", vo));
            }
        }
        JsonObject result = new JsonObject();
        result.add(table, out);
        return result;
    }

    /** Appends a change (the data file's shape, without "version") as the table's next version. */
    synchronized int addChange(String table, JsonObject change) {
        List<JsonObject> log = tables.get(table);
        if (log == null) {
            throw new IllegalArgumentException("no table " + table);
        }
        int action = change.get("action").getAsInt();
        if (action < 1 || action > 3) {
            throw new IllegalArgumentException("action must be 1, 2 or 3");
        }
        int version = log.isEmpty() ? 1 : log.get(log.size() - 1).get("version").getAsInt() + 1;
        change.addProperty("version", version);
        log.add(change);
        return version;
    }

    // ---- weather and location ---------------------------------------------------------------

    /** Weather of exactly the asked codes ("cma[_positionId],..."); codes it does not hold are left out. */
    synchronized JsonObject weatherResult(String cityCodes) {
        JsonArray infos = new JsonArray();
        long now = System.currentTimeMillis();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        for (String asked : cityCodes.split(",")) {
            asked = asked.trim();
            int cut = asked.indexOf('_');
            String code = cut < 0 ? asked : asked.substring(0, cut);
            long positionId = cut < 0 ? 0 : Long.parseLong(asked.substring(cut + 1));
            JsonObject city = cityByCode(code);
            if (city == null || !weather.has(code)) {
                continue;
            }
            JsonObject stored = weather.getAsJsonObject(code);
            JsonObject con = stored.getAsJsonObject("con").deepCopy();
            con.addProperty("time", String.valueOf(now));
            Reading reading = readingFor(city, positionId);
            con.addProperty("pm25", reading == null ? -1 : reading.pm2d5);
            con.addProperty("api", reading == null ? -1 : reading.api());
            JsonArray fc = new JsonArray();
            JsonArray days = stored.getAsJsonArray("fc");
            for (int i = 0; i < days.size(); i++) {
                JsonArray d = days.get(i).getAsJsonArray();
                fc.add(obj("date", String.valueOf(today + i * 86400000L), "high", d.get(0).getAsString(),
                        "low", d.get(1).getAsString(), "wind", d.get(2).getAsString(),
                        "code1", d.get(3).getAsString(), "code2", d.get(4).getAsString()));
            }
            JsonArray alerts = new JsonArray();
            for (JsonElement a : stored.getAsJsonArray("alerts")) {
                JsonObject alert = a.getAsJsonObject().deepCopy();
                alert.addProperty("pubdate", alert.get("pubdate").getAsString());
                alert.addProperty("locationcode", code);
                alerts.add(alert);
            }
            JsonObject info = obj("code", code, "barometer", stored.get("code").getAsString(),
                    "la", city.get("lat").getAsString(), "lo", city.get("lon").getAsString(),
                    "pubdate", String.valueOf(now), "timeZone", timeZone);
            info.add("con", con);
            info.add("idx", stored.getAsJsonObject("idx").deepCopy());
            info.add("fc", fc);
            info.add("alert", alerts);
            infos.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("weatherinfo", infos);
        return result;
    }

    /** The live city with stored weather nearest to the point (great-circle distance). */
    synchronized JsonObject nearestCity(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject city : live("cities").values()) {
            if (!weather.has(city.get("cmaCode").getAsString())) {
                continue;
            }
            double d = distance(lat, lon, city.get("lat").getAsDouble(), city.get("lon").getAsDouble());
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        if (best == null) {
            return null;
        }
        JsonObject result = new JsonObject();
        result.add("city", obj("cmaCode", best.get("cmaCode").getAsString()));
        return result;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- PM ---------------------------------------------------------------------------------

    private static final class Reading {
        int pm2d5, pm10, so2, no2;
        int[] trend24, trend30;

        int api() {
            return Math.max(iaqi(pm2d5, PM25_BP), iaqi(pm10, PM10_BP));
        }
    }

    /** Individual air quality index of a concentration: linear between the breakpoints. */
    static int iaqi(int c, int[] bp) {
        for (int i = 1; i < bp.length; i++) {
            if (c <= bp[i]) {
                return (int) Math.round(AQI_BP[i - 1]
                        + (AQI_BP[i] - AQI_BP[i - 1]) * (c - bp[i - 1]) / (double) (bp[i] - bp[i - 1]));
            }
        }
        return AQI_BP[AQI_BP.length - 1];
    }

    /** The ids of the city's live positions that have readings, in id order. */
    private List<Integer> positionsOf(JsonObject city) {
        List<Integer> ids = new ArrayList<>();
        int cityId = city.get("id").getAsInt();
        JsonObject readings = pm.getAsJsonObject("positions");
        for (JsonObject p : live("positions").values()) {
            int id = p.get("id").getAsInt();
            if (p.get("cityId").getAsInt() == cityId && readings.has(String.valueOf(id))) {
                ids.add(id);
            }
        }
        ids.sort(null);
        return ids;
    }

    private Reading reading(int positionId) {
        JsonObject o = pm.getAsJsonObject("positions").getAsJsonObject(String.valueOf(positionId));
        Reading r = new Reading();
        r.pm2d5 = o.get("pm2d5").getAsInt();
        r.pm10 = o.get("pm10").getAsInt();
        r.so2 = o.get("so2").getAsInt();
        r.no2 = o.get("no2").getAsInt();
        r.trend24 = ints(o.getAsJsonArray("trend24"));
        r.trend30 = ints(o.getAsJsonArray("trend30"));
        return r;
    }

    /** The reading of the asked position, or of the city's first one for position 0. */
    private Reading readingFor(JsonObject city, long positionId) {
        List<Integer> ids = positionsOf(city);
        if (ids.isEmpty() || (positionId != 0 && !ids.contains((int) positionId))) {
            return null;
        }
        return reading(positionId == 0 ? ids.get(0) : (int) positionId);
    }

    private Reading average(List<Integer> ids) {
        Reading avg = new Reading();
        List<Reading> all = new ArrayList<>();
        for (int id : ids) {
            all.add(reading(id));
        }
        avg.trend24 = new int[all.get(0).trend24.length];
        avg.trend30 = new int[all.get(0).trend30.length];
        for (Reading r : all) {
            avg.pm2d5 += r.pm2d5;
            avg.pm10 += r.pm10;
            avg.so2 += r.so2;
            avg.no2 += r.no2;
            for (int i = 0; i < avg.trend24.length; i++) avg.trend24[i] += r.trend24[i];
            for (int i = 0; i < avg.trend30.length; i++) avg.trend30[i] += r.trend30[i];
        }
        int n = all.size();
        avg.pm2d5 = Math.round(avg.pm2d5 / (float) n);
        avg.pm10 = Math.round(avg.pm10 / (float) n);
        avg.so2 = Math.round(avg.so2 / (float) n);
        avg.no2 = Math.round(avg.no2 / (float) n);
        for (int i = 0; i < avg.trend24.length; i++) avg.trend24[i] = Math.round(avg.trend24[i] / (float) n);
        for (int i = 0; i < avg.trend30.length; i++) avg.trend30[i] = Math.round(avg.trend30[i] / (float) n);
        return avg;
    }

    synchronized void setPm(String cmaCode, int pm2d5, int pm10) {
        JsonObject city = cityByCode(cmaCode);
        if (city == null) {
            throw new IllegalArgumentException("no city " + cmaCode);
        }
        for (int id : positionsOf(city)) {
            JsonObject o = pm.getAsJsonObject("positions").getAsJsonObject(String.valueOf(id));
            o.addProperty("pm2d5", pm2d5);
            o.addProperty("pm10", pm10);
        }
    }

    /**
     * PM data of the city at the asked position (0 = the city's first): source 1 = that position,
     * source 2 = the mean over the city's positions. Null when the city or position is unknown.
     */
    synchronized JsonObject pm(String cmaCode, long positionId) {
        JsonObject city = cityByCode(cmaCode);
        if (city == null) {
            return null;
        }
        List<Integer> ids = positionsOf(city);
        Reading own = readingFor(city, positionId);
        if (own == null) {
            return null;
        }
        int ownId = positionId == 0 ? ids.get(0) : (int) positionId;
        Reading avg = average(ids);
        long hour = Instant.now().truncatedTo(ChronoUnit.HOURS).toEpochMilli();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        JsonObject result = obj("code", cmaCode);
        result.add("datasource", pm.getAsJsonArray("sources").deepCopy());
        JsonArray api = new JsonArray(), trends24 = new JsonArray(), trends30 = new JsonArray();
        int source = 1;
        for (Reading r : new Reading[] {own, avg}) {
            int id = source == 1 ? ownId : 0;
            api.add(obj("id", id, "time", hour, "code", cmaCode, "source", source, "pm2d5", r.pm2d5,
                    "pm10", r.pm10, "so2", r.so2, "no2", r.no2, "api", r.api()));
            trends24.add(trend(id, source, 1, cmaCode, r.trend24, hour, 3600000L));
            trends30.add(trend(id, source, 2, cmaCode, r.trend30, today, 86400000L));
            source++;
        }
        result.add("api", api);
        result.add("trends24", trends24);
        result.add("trends30", trends30);
        return result;
    }

    private static JsonObject trend(int id, int source, int type, String code, int[] values, long last, long step) {
        JsonObject apis = new JsonObject(), pm2d5 = new JsonObject();
        for (int i = 0; i < values.length; i++) {
            String time = String.valueOf(last - (values.length - 1 - i) * step);
            pm2d5.addProperty(time, values[i]);
            apis.addProperty(time, iaqi(values[i], PM25_BP));
        }
        JsonObject t = obj("id", id, "source", source, "type", type, "code", code);
        t.add("apis", apis);
        t.add("pm2d5", pm2d5);
        return t;
    }

    // ---- alerts, feedback, push details -----------------------------------------------------

    synchronized String addAlert(String cmaCode, int atype, int alevel, String description) {
        if (!weather.has(cmaCode)) {
            throw new IllegalArgumentException("no weather stored for " + cmaCode);
        }
        String fileid = "A" + cmaCode + "-n" + (++alertCount);
        weather.getAsJsonObject(cmaCode).getAsJsonArray("alerts").add(obj("fileid", fileid,
                "atype", String.valueOf(atype), "alevel", String.valueOf(alevel), "astatus", "1",
                "description", description, "pubdate", System.currentTimeMillis()));
        return fileid;
    }

    synchronized int addFeedback(Map<String, String> form) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> field : form.entrySet()) {
            f.addProperty(field.getKey(), field.getValue());
        }
        int id = feedback.size() + 1;
        f.addProperty("id", String.valueOf(id));
        f.addProperty("time", String.valueOf(System.currentTimeMillis()));
        f.add("replies", new JsonArray());
        feedback.add(f);
        return id;
    }

    synchronized void replyToFeedback(int id, String reply) {
        if (id < 1 || id > feedback.size()) {
            throw new IllegalArgumentException("no feedback " + id);
        }
        feedback.get(id - 1).getAsJsonArray("replies")
                .add(obj("suggestionReplay", reply, "time", System.currentTimeMillis()));
    }

    /** Each feedback's form fields plus "id" and "time". */
    synchronized List<Map<String, String>> feedback() {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonObject f : feedback) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : f.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
            list.add(fields);
        }
        return list;
    }

    /** weather/push: the alert with that file id, or the replies to that feedback (newest first). */
    synchronized JsonObject pushDetails(String pushType, String pushId) {
        JsonArray details = new JsonArray();
        if (pushType.equals("alert")) {
            for (Map.Entry<String, JsonElement> city : weather.entrySet()) {
                for (JsonElement a : city.getValue().getAsJsonObject().getAsJsonArray("alerts")) {
                    JsonObject alert = a.getAsJsonObject();
                    if (alert.get("fileid").getAsString().equals(pushId)) {
                        details.add(obj("description", alert.get("description").getAsString(),
                                "pubDate", alert.get("pubdate").getAsLong(), "alevel", alert.get("alevel").getAsInt(),
                                "astatus", alert.get("astatus").getAsInt(), "atype", alert.get("atype").getAsInt()));
                    }
                }
            }
        } else if (pushType.equals("feedbacks")) {
            int id = Integer.parseInt(pushId);
            if (id >= 1 && id <= feedback.size()) {
                JsonArray replies = feedback.get(id - 1).getAsJsonArray("replies");
                for (int i = replies.size() - 1; i >= 0; i--) {
                    details.add(replies.get(i).deepCopy());
                }
            }
        } else {
            throw new IllegalArgumentException("unknown pushType " + pushType);
        }
        JsonObject result = new JsonObject();
        result.add("pushDetails", details);
        return result;
    }

    // ---- helpers ----------------------------------------------------------------------------

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else {
                o.addProperty(key, (String) v);
            }
        }
        return o;
    }

    private static int[] ints(JsonArray a) {
        int[] v = new int[a.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = a.get(i).getAsInt();
        }
        return v;
    }
}
