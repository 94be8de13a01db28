/*
 * Keeps one shared SQLite connection to a database file holding a single table that maps a unique
 * rpmsg_id to its stored header text. getInstance creates the helper and opens the writable
 * database. Opening runs onCreate the first time and onUpgrade when the schema version changes.
 * Only a helper whose open succeeded is cached. Callers use the public database field directly,
 * and clearHeaders empties the table.
 */
package com.ralrafen.android.rightswatch.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MailHeaderDatabase extends SQLiteOpenHelper {
    public static final String TAG = MailHeaderDatabase.class.getSimpleName();
    private static MailHeaderDatabase instance = null;
    
    private Context context = null;
    public SQLiteDatabase database = null;

    private MailHeaderDatabase(Context context) {
        super(context, "rms_headers.db", null, 1);
    }
    
    public static MailHeaderDatabase getInstance(Context context) {
        MailHeaderDatabase result = null;
        
        // Comparing application contexts lets callers with different component contexts share one
        // instance. A different application context closes the old connection before a new helper
        // is built.
        context = context.getApplicationContext();

        if (instance != null && instance.context != context) {
            if (instance.database != null) {
                instance.database.close();
                instance.database = null;
            }
            instance = null;
        }
        
        if (instance == null) {
            result = new MailHeaderDatabase(context);
            // A failed open still returns the new helper, but with database null and without
            // caching it, so the next call tries again; clearHeaders on such a helper returns
            // false.
            if (result.openDatabase()) {
                instance = result;
            }
        } else {
            result = instance;
        }
        
        // Set here because the constructor does not store the context, and the identity check
        // above depends on this field.
        result.context = context;
        
        return result;
    }
    /**
     * Creates a table to store message ID's and header fields
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The unique constraint on rpmsg_id makes the database reject a second row with the
            // same id.
            db.execSQL(
                "create table mail_headers" +
                "(rpmsg_id text unique not null, rpmsg_headers text not null);"
            );
        } catch (SQLiteException ex) {
            Log.e(TAG, "SQLiteException: " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG,
            "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data"
        );
        try {
            // Only version 1 is passed to super, so this runs only if that number is raised, and
            // every stored header is lost.
            db.execSQL("DROP TABLE IF EXISTS mail_headers");
            onCreate(db);
        } catch (SQLiteException ex) {
            Log.e(TAG, "SQLiteException: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public final boolean clearHeaders() {
    	boolean result = false;
        if (database != null) {
            // A where clause of "1" matches every row; the result is true only if at least one row
            // was deleted, so an already empty table gives false.
            result = database.delete("mail_headers", "1", null) > 0;
        }
        
        return result;
    }

    /**
     * Opens a connection to the database
     * @return true if successful
     */
    private boolean openDatabase() {
        boolean result = true;
        // An already open connection is kept and the method simply returns true;
        // getWritableDatabase creates the file and runs onCreate or onUpgrade as needed.
        if (database == null) {
            try {
                database = this.getWritableDatabase();
                Log.d(TAG, "Database path = " + database.getPath());
            } catch (SQLiteException ex) {
                Log.e(TAG, "SQLiteException: " + ex.getMessage());
                ex.printStackTrace();
                result = false;
                database = null;
            }
        }
        return result;
    }

}
