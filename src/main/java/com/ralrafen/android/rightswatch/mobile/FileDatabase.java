package com.ralrafen.android.rightswatch.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite-backed store of named byte blobs, one row per name in the "files" table. It is shared as
 * a single process-wide instance through getInstance.
 */
public class FileDatabase extends SQLiteOpenHelper {
    /** The Constant TAG. */
    public final static String TAG = FileDatabase.class.getSimpleName();

    /** The Constant DATABASE_VERSION. */
    private final static int DATABASE_VERSION = 2;

    /** The Constant DATABASE_NAME. */
    private final static String DATABASE_NAME = "rms.db";

    /** The Constant TABLE_FILES. */
    private final static String TABLE_FILES = "files";

    /** The Constant FILENAME. */
    private final static String FILENAME = "name";

    /** The Constant FILEDATA. */
    private final static String FILEDATA = "data";

    /** The db instance. Singleton manner */
    private static FileDatabase instance = null;

    /** The context. */
    private Context context = null;

    /** The db. */
    private SQLiteDatabase database = null;

    /**
     * Instantiates a new file database.
     * Prevent direct constructor call.
     * @param contx
     *            the context
     */
    private FileDatabase(Context contx) {
        // Changing DATABASE_VERSION makes the helper run onUpgrade, which drops every stored file.
        super(contx, DATABASE_NAME, null, DATABASE_VERSION);
        context = contx;
    }

    /**
     * Gets the single db instance
     * will reopen database
     *
     * @param contx
     *            the context
     * @return the instance
     */
    public static FileDatabase getInstance(Context contx) {
        if (instance == null) {
            // The application context is kept rather than the caller's, because the instance
            // outlives any single caller.
            FileDatabase db = new FileDatabase(contx.getApplicationContext());
            // If opening fails, instance stays null, getInstance returns null, and the next call
            // tries again.
            if (db.open()) {
                instance = db;
            }
        }
        return instance;
    }

    /**
     * Closes the connection and forgets the singleton, so the next getInstance opens a fresh one.
     * Old references keep a null database, and their calls then fail with "Invalid state".
     */
    public static void releaseInstance() {
        if (instance != null) {
            FileDatabase db = instance;
            if (db.database != null) {
                db.database.close();
                db.database = null;
            }
            instance = null;
        }
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The name column is unique, so there is at most one row per file name. writeFile
            // depends on this.
            db.execSQL("create table " + TABLE_FILES + "("
                     + FILENAME + " text unique not null, "
                     + FILEDATA + " blob not null" + ");");

        } catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change recreates the table empty. Stored files are discarded, not migrated.
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FILES);
            onCreate(db);

        } catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Open the database
     *
     * @return true, if successful
     */
    private boolean open() {
        // Calling open again is harmless: an already open database returns true without reopening.
        boolean success = true;
        if (database == null) {
            try {
                // The first getWritableDatabase call is what runs onCreate or onUpgrade.
                database = getWritableDatabase();
                Log.d(TAG, "Database path = " + database.getPath());
            } catch (SQLiteException e) {
                Log.e(TAG, "SQLiteException: " + e.getMessage());
                e.printStackTrace();
                database = null;
                success = false;
            }
        }
        return success;
    }

    /**
     * Delete stored file
     *
     * @param filePath
     *            the file name
     * @return true, if successful
     */
    public final boolean deleteFile(String filePath) {
        boolean success = true;
        // A closed database, or a null or empty path, counts as failure.
        if (database != null && filePath != null && filePath.length() > 0) {
            int deleted = database.delete(TABLE_FILES, FILENAME + "=?", new String[]{ filePath });
            // Success means exactly one row was removed, so deleting a name that is not stored
            // returns false.
            if (deleted != 1) {
                Log.w(TAG, "Deleted rows: " + deleted);
                success = false;
            }
        } else {
            Log.e(TAG, "Invalid state");
            success = false;
        }
        return success;
    }

    /**
     * Save file
     *
     * @param filePath
     *            the file name
     * @param data
     *            the source data
     * @return true, if successful
     */
    public final boolean writeFile(String filePath, byte[] data) {
        // Empty data is rejected as well, so a zero-length file can never be stored.
        boolean success = false;
        if (database != null && filePath != null && data != null
                && filePath.length() > 0 && data.length > 0) {
            //delete previous, ignoring error
            deleteFile(filePath);

            // Without the delete above, inserting an existing name would break the unique
            // constraint and insert would return -1.
            ContentValues cv = new ContentValues();
            cv.put(FILENAME, filePath);
            cv.put(FILEDATA, data);
            // insert reports failure by returning -1 rather than throwing.
            if (database.insert(TABLE_FILES, null, cv) != -1) {
                success = true;
            } else {
                Log.e(TAG, "Failed to write data");
            }
        } else {
            Log.e(TAG, "Invalid state");
        }
        return success;
    }

    /**
     * Gets the file
     *
     * @param filePath
     *            the file name
     * @return the file bytes, null if failed or not found
     */
    public final byte[] readFile(String filePath) {
        byte[] data = null;
        if (database != null && filePath != null && filePath.length() > 0) {
            // Because the name is unique, at most one row can match.
            Cursor c = database.query(TABLE_FILES, new String[]{ FILEDATA }, FILENAME + "=?", new String[]{ filePath }, null, null, null);
            // A fresh cursor sits before the first row, so moveToFirst is what positions it on the
            // match.
            if (c.getCount() > 0 && c.getColumnCount() > 0
                    && (c.isFirst() || c.moveToFirst())) {
                data = c.getBlob(0);
            }
            c.close();

            // This covers both a name that is not stored and a row without data.
            if (data == null) {
                Log.e(TAG, "Failed to getFile");
            }
        } else {
            Log.e(TAG, "Invalid state");
        }
        return data;
    }
}
