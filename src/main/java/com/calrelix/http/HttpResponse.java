package com.calrelix.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to one request of {@link HttpClient}: the body can be read once, either as a
 * stream or as text.
 */
public class HttpResponse {

    private final HttpURLConnection connection;
    private final InputStream stream;
    private String text;

    HttpResponse(HttpURLConnection connection, InputStream stream) {
        this.connection = connection;
        this.stream = stream;
    }

    /** The body as a stream. */
    public InputStream getInputStream() {
        return stream;
    }

    public InputStream openStream() {
        return stream;
    }

    /** Content-Length of the body, -1 when the server sends none. */
    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    /** The whole body as text, in the charset the server names (UTF-8 when none). */
    public String getBody() {
        if (text == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                int len;
                while ((len = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                text = out.toString(charset());
            } catch (IOException e) {
                throw new HttpException("read failed: " + connection.getURL(), e);
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                connection.disconnect();
            }
        }
        return text;
    }

    public String getContent() {
        return getBody();
    }

    public String asString() {
        return getBody();
    }

    private String charset() {
        String type = connection.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
