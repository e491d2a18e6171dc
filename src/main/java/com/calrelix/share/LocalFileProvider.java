package com.calrelix.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalFileProvider extends ContentProvider {
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.calrelix.share.files");
    
    public static final int PREFIX_LENGTH = "content://com.calrelix.share.files".length();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    public static final String getMimeType(String path) {
        // Expects a bare extension such as png, not a path, and yields null for an unknown one.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path);
    }

    @Override
    public String getType(Uri uri) {
        // The type is whatever text follows the question mark in the URI, or an empty string when
        // there is none.
        String queryString = uri.getQuery();
        return queryString == null ? "" : queryString;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; returning true marks the provider as loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only "r" is accepted; any other mode, including "w" or "rw", fails with
        // FileNotFoundException, the exception ContentProvider uses for open failures.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Bad mode for " + uri + ": " + mode);
        }

        // Everything after the prefix, including the leading slash, is used as the file path.
        final String streamName = uri.toString().substring(PREFIX_LENGTH);

        String ext = streamName.substring(streamName.lastIndexOf(".") + 1, streamName.length());

        File f = sharedFile(streamName);
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Only files in the folder that ShareHelper saves screenshots to are served. */
    private File sharedFile(String path) throws FileNotFoundException {
        File f = new File(path);
        try {
            String dir = new File(getContext().getFilesDir(), "fenxiang").getCanonicalPath();
            // Canonical paths resolve .. segments and symbolic links before the check, and the
            // trailing separator keeps a sibling such as fenxiang2 from matching.
            if (f.getCanonicalPath().startsWith(dir + File.separator)) {
                return f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A path outside the folder, or one whose canonical form could not be computed, ends here.
        throw new FileNotFoundException("Not a shared file: " + path);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final String streamName = uri.toString().substring(PREFIX_LENGTH);
        // The display name is the text after the last slash; for the MIME lookup the text after
        // the last dot is used, and with no dot lastIndexOf gives -1, so the whole path is passed.
        String name = streamName.substring(streamName.lastIndexOf("/") + 1, streamName.length());

        String type = getMimeType(streamName.substring(streamName.lastIndexOf(".") + 1,
                streamName.length()));

        // Size stays 0 when sharedFile rejects the path or the open fails, since
        // FileNotFoundException is an IOException caught below; the row is still built.
        long size = 0;
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(sharedFile(streamName),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            size = pfd.getStatSize();
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final String[] defaultProjection = new String[] {
                android.provider.MediaStore.MediaColumns._ID, android.provider.MediaStore.MediaColumns.DATA,
                android.provider.MediaStore.MediaColumns.MIME_TYPE,
                android.provider.MediaStore.MediaColumns.DISPLAY_NAME,
                android.provider.MediaStore.MediaColumns.SIZE
        };

        MatrixCursor ret = null;
        try {
            // Each requested column is matched by name, and a column outside the five known ones
            // stays null in the row.
            final String[] cols = (projection != null) ? projection : defaultProjection;
            final int colNum = cols.length;
            final Object[] values = new Object[colNum];

            ret = new MatrixCursor(cols);
            final int colCnt = cols.length;
            for (int i = 0; i < colCnt; i++) {
                String col = cols[i];
                if (col.equals(android.provider.MediaStore.MediaColumns._ID)) {
                    // The id is always 0, as the cursor holds a single row.
                    values[i] = 0;
                }

                if (col.equals(android.provider.MediaStore.MediaColumns.DATA)) {
                    values[i] = streamName;
                }

                if (col.equals(android.provider.MediaStore.MediaColumns.MIME_TYPE)) {
                    values[i] = type;
                }

                if (col.equals(android.provider.MediaStore.MediaColumns.DISPLAY_NAME)) {
                    values[i] = name;
                }

                if (col.equals(android.provider.MediaStore.MediaColumns.SIZE)) {
                    values[i] = size;
                }
            }

            ret.moveToFirst();
            ret.addRow(values);
        } catch (Exception e) {
            // Any failure while building the cursor, such as a null entry in the projection,
            // yields a null cursor instead of an exception.
            ret = null;
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
