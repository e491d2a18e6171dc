// Stand-in for the app's servers, used by tests and the start command: the market side
// (/rest/market/v1/...) - update check, theme and recommended lists, downloads and icons, from
// data/market.json and the files in data/files/.
package com.calrelix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves market answers from the list of apk JSON objects read at construction and the map of file
 * bytes passed in. Each update check, list page and dl lookup uses the entry with the highest
 * versionCode of a package, so a version appended by addVersion, with the next id, replaces the
 * older one in later answers. Downloads answer byte ranges of the stored files, and icons and
 * previews are solid PNGs made from the image name. The methods that touch the apk list are
 * synchronized; download reads only the file map.
 */
final class MarketStore {
    private static final String[] THEME_TYPES = {"", "app", "widget", "dynamic"};

    private final List<JsonObject> apks = new ArrayList<>();
    private final Map<String, byte[]> files;

    MarketStore(JsonObject data, Map<String, byte[]> files) {
        for (JsonElement e : data.getAsJsonArray("apks")) {
            apks.add(e.getAsJsonObject());
        }
        this.files = files;
    }

    private JsonObject newest(String packageName) {
        JsonObject best = null;
        for (JsonObject apk : apks) {
            if (apk.get("packageName").getAsString().equals(packageName)
                    && (best == null || apk.get("versionCode").getAsInt() > best.get("versionCode").getAsInt())) {
                best = apk;
            }
        }
        return best;
    }

    /** app/isupdated: {"apk": ...} only when a higher versionCode of the package is held. */
    synchronized JsonObject isUpdated(String packageName, int versionCode, String base) {
        JsonObject result = new JsonObject();
        JsonObject apk = newest(packageName);
        if (apk != null && apk.get("versionCode").getAsInt() > versionCode) {
            byte[] file = file(apk);
            JsonObject info = WeatherStore.obj("id", apk.get("id").getAsInt(), "size", file.length,
                    "packageName", packageName, "versionName", apk.get("versionName").getAsString(),
                    "versionCode", apk.get("versionCode").getAsString(), "fileUrl", fileUrl(apk, base),
                    "iconUrl", imageUrl(apk, "icon", base), "datasId", apk.get("id").getAsString(),
                    "md5Key", md5(file), "modifyTime", modifyTime(apk), "updateDetail", text(apk, "updateDetail"),
                    "appsId", apk.get("id").getAsInt());
            info.add("thirdmarkets", markets(apk));
            result.add("apk", info);
        }
        return result;
    }

    /**
     * topic (kind "theme", by type) and recommend (kind "recommend"): {"softlist": [...]}, the
     * newest version of each package. startNum counts from 1 (0 is read as 1), as the app asks for
     * the next page at (items held + 1).
     */
    synchronized JsonObject page(String kind, int type, int startNum, int countNum, String base) {
        if (startNum < 0 || countNum < 0) {
            throw new IllegalArgumentException("startNum and countNum must not be negative");
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject apk : apks) {
            if (apk.get("kind").getAsString().equals(kind) && (type == 0 || apk.get("type").getAsInt() == type)
                    && newest(apk.get("packageName").getAsString()) == apk) {
                matching.add(apk);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(startNum, 1) - 1; i < matching.size() && list.size() < countNum; i++) {
            JsonObject apk = matching.get(i);
            JsonArray previews = new JsonArray();
            previews.add(imageUrl(apk, "preview1", base));
            previews.add(imageUrl(apk, "preview2", base));
            JsonArray types = new JsonArray();
            types.add(type == 0 ? kind : THEME_TYPES[type]);
            JsonObject bean = WeatherStore.obj("id", apk.get("id").getAsString(), "name", apk.get("name").getAsString(),
                    "size", file(apk).length, "packageName", apk.get("packageName").getAsString(),
                    "description", text(apk, "description"), "iconUrl", imageUrl(apk, "icon", base),
                    "downloadCount", apk.get("downloadCount").getAsString(),
                    "versionCode", apk.get("versionCode").getAsString(), "versionName", apk.get("versionName").getAsString(),
                    "apkUrl", fileUrl(apk, base), "previewsUrl", previews, "types", types,
                    "recommendDesc", text(apk, "recommendDesc"), "author", text(apk, "author"));
            bean.add("thirdmarkets", markets(apk));
            list.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("softlist", list);
        return result;
    }

    /** A higher (or any) version of a package; copies the newest entry's other fields. */
    synchronized void addVersion(String packageName, int versionCode, String versionName, String updateDetail) {
        JsonObject newest = newest(packageName);
        JsonObject apk = newest == null
                ? WeatherStore.obj("kind", "app", "packageName", packageName, "name", packageName,
                        "file", "weather-update.apk", "author", "", "downloadCount", 0)
                : newest.deepCopy();
        int id = 0;
        for (JsonObject a : apks) {
            id = Math.max(id, a.get("id").getAsInt());
        }
        apk.addProperty("id", id + 1);
        apk.addProperty("versionCode", versionCode);
        apk.addProperty("versionName", versionName);
        apk.addProperty("updateDetail", updateDetail);
        apk.addProperty("modified", 0);
        apks.add(apk);
    }

    /** The newest file of a package (dl?pn=), or null. */
    synchronized String fileOf(String packageName) {
        JsonObject apk = newest(packageName);
        return apk == null ? null : apk.get("file").getAsString();
    }

    /**
     * A stored file with Content-Disposition, honouring "Range: bytes=a-b", "a-" and "-n"
     * (206 + Content-Range; 416 + "bytes * /size" past the end). Null when there is no such file.
     */
    StandInServer.Reply download(String name, String range) {
        byte[] data = files.get(name);
        if (data == null) {
            return null;
        }
        StandInServer.Reply reply = new StandInServer.Reply(200, "application/vnd.android.package-archive", data);
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
        reply.headers.put("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d*-\\d*") || range.equals("bytes=-")) {
            return reply;
        }
        String[] ends = range.substring(6).split("-", -1);
        long start, end;
        if (ends[0].isEmpty()) {
            start = Math.max(0, data.length - Long.parseLong(ends[1]));
            end = data.length - 1;
        } else {
            start = Long.parseLong(ends[0]);
            end = ends[1].isEmpty() ? data.length - 1 : Math.min(Long.parseLong(ends[1]), data.length - 1);
        }
        if (start >= data.length || end < start) {
            reply.status = 416;
            reply.body = new byte[0];
            reply.headers.put("Content-Range", "bytes */" + data.length);
            return reply;
        }
        reply.status = 206;
        reply.body = Arrays.copyOfRange(data, (int) start, (int) end + 1);
        reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        return reply;
    }

    /** A solid PNG whose colour comes from the name (icons and previews of the lists). */
    static byte[] image(String name) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private byte[] file(JsonObject apk) {
        byte[] data = files.get(apk.get("file").getAsString());
        if (data == null) {
            throw new IllegalStateException("missing file " + apk.get("file").getAsString());
        }
        return data;
    }

    private static String fileUrl(JsonObject apk, String base) {
        return base + "/rest/market/v1/file/" + apk.get("file").getAsString();
    }

    /** The app caches images under the text after the last '?', so the name goes there. */
    private static String imageUrl(JsonObject apk, String what, String base) {
        return base + "/rest/market/v1/image?" + apk.get("packageName").getAsString() + "_" + what + ".png";
    }

    private static long modifyTime(JsonObject apk) {
        return System.currentTimeMillis() - apk.get("modified").getAsLong() * 86400000L;
    }

    private static String text(JsonObject apk, String key) {
        return apk.has(key) ? apk.get(key).getAsString() : "";
    }

    private static JsonArray markets(JsonObject apk) {
        return apk.has("thirdmarkets") ? apk.getAsJsonArray("thirdmarkets").deepCopy() : new JsonArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
