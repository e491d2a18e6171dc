/*
 * Provides one shared SQLiteOpenHelper for a city database that comes as a zip archive in the app
 * assets rather than being built by SQL. getInstance first stores the databases folder in the
 * static DATABASE_PATH. databaseExists, getDatabaseVersion and extractAssetZip all read that path,
 * so getInstance must run before them. If the file cannot be opened, or it opens with a stored
 * version below 3, the archive is installed: it is copied into the folder, unzipped there and the
 * copy deleted.
 */
package com.calrelix.weather.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.weather.util.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = CityDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "calrelix_city.db"; 
    private static final String DATABASE_ZIP_NAME = "calrelix_city.zip"; 
    // Set by getInstance to the folder SQLiteOpenHelper opens the database from.
    private static String DATABASE_PATH;
    /**
     * Passed to SQLiteOpenHelper and also compared in getInstance with the version stored in an
     * existing file.
     */
    private static final int DATABASE_VERSION = 3;
    private static CityDatabaseHelper instance;
    private Context context;
    
    
    private CityDatabaseHelper(Context context)
    {
    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }
    
    public static synchronized CityDatabaseHelper getInstance(Context context) {
        // Recomputed on every call, even once the instance exists, so the static path follows the
        // current context's databases folder.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        boolean isExist = databaseExists();
        if(instance == null) {
            if (!isExist) {
                copyDatabaseIfMissing(context);
            } else {
                // Example: a file storing version 2 gives 2 < 3, so the archive is extracted into
                // the folder again.
                int version = getDatabaseVersion(context);
                if (version < DATABASE_VERSION) {
                    try {
                        installDatabase(context);
                    } catch (IOException e) {
                        // Install failures are only logged; the helper is still built over
                        // whatever file is present.
                        Log.e(TAG, "copy data base error", e);
                    }
                }
            }
            // Built once with the first caller's context; later contexts only reset DATABASE_PATH.
            instance = new CityDatabaseHelper(context);
        }
        return instance;
    }
    
    /**
     * Unzips the database archive into the database folder and deletes the archive.
     * @throws IOException 
     */
    private static void prepareTargetFile(Context context, String dbZipFilePath) throws IOException {
        // The archive is extracted into the databases folder. It is then deleted, so a later
        // install extracts it again from the assets.
        ZipExtractor.unzip(dbZipFilePath, DATABASE_PATH);
        File dbZipFile = new File(dbZipFilePath);
        if (dbZipFile.exists()) {
            dbZipFile.delete();
        }
      }
    
    /**
     * Counts the database as present only if it opens read-only without an SQLiteException; an
     * unreadable file counts as missing.
     */
    static boolean databaseExists() {
    	
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e(TAG, "checkDataBase is not exist!");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    public static boolean ensureParentDirectory(String filePath) {
        boolean mkdirOk = false;
        // Keeps everything up to and including the last slash, so "/x/db/a.zip" gives "/x/db/".
        String parent = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        try {
            File dir = new File(parent);
            if (!dir.exists()) {
                mkdirOk = dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when this call created the folder; an existing folder or a failed mkdirs both
        // give false.
        return mkdirOk;
    }

    /**
     * Returns the version stored in the file, or 0 when it cannot be opened.
     */
    public static int getDatabaseVersion(Context context) {
        SQLiteDatabase checkDB = null;
        int version = 0;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            version = checkDB.getVersion();
        } catch (SQLiteException e) {
            Log.e(TAG, "checkDataBase is not exist!");
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return version;
    }

    /**
     * Installs the bundled city database from the assets if it does not exist yet.
     */
    public static void copyDatabaseIfMissing(Context context) {
        // Checks existence again, since this public method can be called on its own; it still
        // needs DATABASE_PATH set by getInstance.
        if (!databaseExists()) {
            try {
                installDatabase(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* 描述：将数据库文件从assets目录复制到data目录下相应的位置 */
    private static String extractAssetZip(Context context) {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(DATABASE_ZIP_NAME);

            String outputFilePath = DATABASE_PATH + DATABASE_ZIP_NAME;
            ensureParentDirectory(outputFilePath);
            myOutput = new FileOutputStream(outputFilePath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            return outputFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached after any exception while copying, once the finally block has closed both
        // streams; the empty path tells installDatabase to skip unzipping.
        return "";
    }

    /**
     * A failed copy is swallowed in extractAssetZip, so the IOException can only come from
     * unzipping.
     */
    private static void installDatabase(Context context) throws IOException {
        String dbZipFilePath = extractAssetZip(context);
        if (!TextUtils.isEmpty(dbZipFilePath)) {
            prepareTargetFile(context, dbZipFilePath);
        }
    }

    // onCreate方法在数据库建立调用，如果不存在数据库就建立数据库。
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    // onUpgrade当数据库版本更新时方法会调用。
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; this file's schema is never changed here, since newer versions arrive by
        // reinstalling the asset in getInstance.
        Log.e(TAG, "data base has update , please handle it old : "+oldVersion+" new : "+DATABASE_VERSION);
    }

}
