/*
 * Maps file paths to MIME types by taking the lowercase text after the last dot. That extension is
 * looked up first in a small built-in table and then in the platform MimeTypeMap.
 */
package com.calrelix.share.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeUtil {
    /**
     * Checked before MimeTypeMap, so these entries take precedence over platform mappings.
     */
    private static Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put("log", "text/plain");
        MIME_TYPES.put("oga", "audio/ogg");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("ogv", "video/ogg");
        MIME_TYPES.put("ogx", "application/ogg");
        MIME_TYPES.put("ota", "audio/midi");
        MIME_TYPES.put("3gpp", "video/3gpp");
        MIME_TYPES.put("docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("pptx",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("vnt", "text/x-vnote");

    }

    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }

        String result = path.toLowerCase();

        int dotIndex = result.lastIndexOf(".");
        // A path with no dot or a trailing dot gives an empty extension, while "Photo.JPG" gives
        // "jpg".
        if (dotIndex < 0 || dotIndex >= result.length() - 1) {
            result = "";
        } else {
            result = result.substring(dotIndex + 1);
        }

        return result;
    }

    public static String getMimeType(String path) {
        // For example, "notes.LOG" becomes "log" and then text/plain, "README" becomes "" and then
        // null, and a null path gives application/octet-stream.
        return getMimeTypeForExtension(getFileExtension(path));
    }

    public static String getMimeTypeForExtension(String ext) {
        if (ext == null) {
            return "application/octet-stream";
        }

        String result = ext.toLowerCase();
        if (result.length() > 0) {
            String mimeType = MIME_TYPES.get(result);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(result);
            }

            return mimeType == null ? "application/octet-stream" : mimeType;
        }

        // An empty extension returns null rather than the octet-stream fallback.
        return null;
    }
}
