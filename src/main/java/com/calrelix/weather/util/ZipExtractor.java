package com.calrelix.weather.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /**
     * extract all files in a zip file to a folder
     * 
     * @param zipFilePath
     * @param destPath
     * @throws IOException
     */
    public static void unzip(String zipFilePath, String destPath)
            throws IOException {
        unzipFiltered(zipFilePath, null /* filters */, destPath);
    }

    /**
     * A null or empty filter list extracts everything. Each entry's resolved path must stay inside
     * destDirectory, otherwise an IOException stops the extraction.
     */
    public static void unzipFiltered(String zipFileString, List<String> filters,
            String destDirectory) throws IOException {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(
                    zipFileString));

            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();

                if (!matchesAnyFilter(filters, name, entry.isDirectory())) {
                    continue; // skip entries that match no filter
                }

                if (entry.isDirectory()) {
                    // Directory entry names end in a separator. Dropping it gives the bare
                    // directory path.
                    name = name.substring(0, // start offset of the subString
                            name.length() - 1 // drop the trailing separator
                            );
                    File f = resolveEntry(destDirectory, name);
                    f.mkdirs();
                } else {
                    File file = resolveEntry(destDirectory, name);
                    // create its parent dirs for it
                    File dirs = file.getParentFile();
                    // Parents are created even when the zip has no directory entries for them.
                    if (!dirs.exists()) {
                        dirs.mkdirs();
                    }

                    file.createNewFile();
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int readLen = 0;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // copies only this file.
                        while ((readLen = in.read(buffer, 0, 1024)) != -1) {
                            out.write(buffer, 0, readLen);
                            out.flush();
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                }
            }
        } finally {
            // ensure the source file is closed
            if (in != null) {
                in.close();
            }
        }
    }

    private static File resolveEntry(String destDirectory, String name)
            throws IOException {
        // Both paths are canonicalized so that ".." segments and symlinks are resolved before the
        // containment check.
        File file = new File(destDirectory + File.separator + name);
        String basePath = new File(destDirectory + File.separator).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // A trailing separator is added so that a sibling such as "/dest2" does not pass as inside
        // "/dest".
        String basePrefix = basePath.endsWith(File.separator)
                ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }

    /**
     * filter name are strategies to deal with directory and files.
     * 
     * @param name entry name inside the zip file
     * @param isDirectory whether this is a dir, or a file
     * @return whether the given filter name matches this entry
     */
    private static boolean matchesEntry(String filter, String name,
            boolean isDirectory) {
        if (filter == null) {
            return true; // no filter set, so every name matches
        }
        if (isDirectory) {
            // A directory matches when the filter starts with its name, so parents of a filtered
            // path are created.
            return filter.indexOf(name) == 0;
        } else {
            // An empty filter matches only top-level files, meaning names without a separator.
            if (filter.equals("")) {
                return !name.contains(File.separator);
            } else {
                // Otherwise a file matches when its name starts with the filter.
                return (name.indexOf(filter) == 0);
            }
        }
    }

    private static boolean matchesAnyFilter(List<String> filters, String name,
            boolean isDirectory) {
        if (filters == null || filters.size() == 0) {
            return true; // no filters set, so any name matches
        }

        for (Iterator<String> it = filters.iterator(); it.hasNext();) {
            if (matchesEntry(it.next(), name, isDirectory)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finalize() {
        // empty
    }
}
