/*
 * Static helpers for the download screens: they turn byte counts into short size labels, take the
 * part after a URL's last question mark for use as a file name, and copy one file to another.
 */
package com.calrelix.theme.market;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();
    private static FileUtils instance = new FileUtils();
    private static String cachedString = null;

    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtils() {
    }

    /**
     * Formats a byte count as a readable size.
     *
     * @param bytes
     * @return formatted file size
     */
    public static String formatSize(long bytes) {
        String ret = "";
        // The unit is chosen by the number of decimal digits, not by powers of 1024: 1500 has four
        // digits, so it prints 1500/1024 as "1.46 KB", and 1000 prints "0.98 KB".
        int len = String.valueOf(bytes).length();
        // Prints up to two decimals and drops trailing zeros.
        DecimalFormat df = new DecimalFormat("##0.##");
        if (len > 9)
            ret += df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
        else if (len > 6)
            ret += df.format(bytes / (1024.0 * 1024)) + " MB";
        else if (len > 3)
            ret += df.format(bytes / 1024.0) + " KB";
        else
            ret += String.valueOf(bytes) + " Bytes";
        return ret;
    }

    public static String formatSizeWithTotal(long total, int percent) {
        // With total 2048 and percent 50 this yields "1 KB/2 KB".
        String left = formatPercentSize(total, percent);
        return left + "/" + formatSize(total);
    }

    public static String formatPercentSize(long total, int percent) {
        String ret = "";
        // A zero or negative percent short-cuts to "0 KB" rather than "0 Bytes".
        if (percent <= 0) {
            ret = "0 KB";
        } else {
            // Uses the same digit-based units as formatSize on the share of total: total 2048 at
            // 50 percent gives 1024 bytes, shown as "1 KB".
            int bytes = (int) (total * percent / 100);
            int len = String.valueOf(bytes).length();
            DecimalFormat df = new DecimalFormat("##0.##");
            if (len > 9)
                ret += df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
            else if (len > 6)
                ret += df.format(bytes / (1024.0 * 1024)) + " MB";
            else if (len > 3)
                ret += df.format(bytes / 1024.0) + " KB";
            else
                ret += String.valueOf(bytes) + " Bytes";
        }
        return ret;
    }

    public static String getQueryTail(String url) {
        // Null or empty input gives null; otherwise the text after the last '?', or the whole
        // string when there is none, so "a?b?c" gives "c".
        if (TextUtils.isEmpty(url))
            return null;

        if (url.contains("?")) {
            return url.substring(url.lastIndexOf('?') + 1);
        } else {
            return url;
        }
    }

    public static void copyFile(String pathFrom, String pathTo, boolean overwrite)
            throws IOException {
        File fromFile = new File(pathFrom);
        if (!fromFile.exists()) {
            throw new FileNotFoundException("Cannot find the source file: "
                    + fromFile.getAbsolutePath());
        }
        if (!fromFile.canRead()) {
            throw new IOException("Cannot read the source file: "
                    + fromFile.getAbsolutePath());
        }
        File toFile = new File(pathTo);
        // With overwrite, the target must already be writable or be creatable. Without it, an
        // existing target makes the method return quietly and leaves the target untouched.
        if (overwrite) {
            if (!(toFile.exists() ? toFile.canWrite() : toFile.createNewFile())) {
                throw new IOException(
                        "Cannot write the destination file: "
                                + toFile.getAbsolutePath());
            }
        } else if (toFile.exists()) {
            return;
        }
        byte[] buffer = new byte[1024];
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(fromFile));
            bos = new BufferedOutputStream(new FileOutputStream(toFile));
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Closed inside the try so that flush errors on the buffered output reach the caller;
            // the closes in finally only matter after an early exception, and their errors are
            // swallowed.
            bos.close();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    // ignore IOException when close Streams
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore IOException when close Streams
                }
            }
        }
    }
}
