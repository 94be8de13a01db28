/*
 * Singleton SQLite helper for an app-local contacts table of display names and unique addresses.
 * getInstance opens the writable database and keeps the instance only if that succeeds, so a
 * failed open leaves instance null and the next call tries again. addContact skips addresses the
 * device contacts provider already knows, clearContacts empties the table, and searchContacts runs
 * the same LIKE filter the autocomplete adapter uses. The three data methods first check that the
 * database handle exists.
 */
package com.ralrafen.android.rightswatch;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

public class ContactsCacheHelper extends SQLiteOpenHelper {
    public static final String TAG = ContactsCacheHelper.class.getSimpleName();

    private static ContactsCacheHelper instance = null;
    private Context context = null;
    private SQLiteDatabase database = null;

    private ContactsCacheHelper(Context ctx) {
        // Version 2; raising it runs onUpgrade, which drops and recreates the table and loses the
        // cached rows.
        super(ctx, "contacts_cache.db", null, 2);
        context = ctx;
    }

    public static ContactsCacheHelper getInstance(Context ctx) {
        if(instance == null) {
            // The application context is kept, so the singleton does not hold on to an activity.
            ContactsCacheHelper cacheHelper = new ContactsCacheHelper(ctx.getApplicationContext());
            if(cacheHelper.openDatabase()) instance = cacheHelper;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data1 is unique and not null, so inserting an address that is already present throws
        // SQLiteConstraintException, which addContact catches.
        try { db.execSQL("create table contacts(_id integer primary key autoincrement , display_name text not null , data1 text unique not null);"); }
        catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        try {
            db.execSQL("DROP TABLE IF EXISTS contacts");
            onCreate(db);
        }
        catch (SQLiteException e) {
            Log.e(TAG, "SQLiteException: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final boolean clearContacts() {
        // The where clause "1" matches every row; the result is true only when at least one row
        // was deleted, so an empty table returns false.
        return !(database == null) && database.delete("contacts", "1", null) > 0;
    }

    private boolean openDatabase() {
        if(database == null) {
            try {
                database = getWritableDatabase();
                Log.d(TAG, "Database path = " + database.getPath());
            }
            catch (SQLiteException e) {
                Log.e(TAG, "SQLiteException: " + e.getMessage());
                e.printStackTrace();
                database = null;
                return false;
            }
        }
        return true;
    }

    public final boolean addContact(String displayName, String contactMessageAddress) {
        boolean successful = false;
        // An address found in the device contacts is not cached, and the call returns false.
        if(isInContacts(contactMessageAddress)) Log.d(TAG, "Not adding address - already present in Contacts");
        else {
            // Requires an open database, non-null values, a non-empty name and an address that is
            // not only whitespace; the stored address is not trimmed.
            if(!(database == null) && displayName != null && contactMessageAddress != null && displayName.length() > 0 && contactMessageAddress.trim().length() > 0) {
                ContentValues contentData = new ContentValues();
                contentData.put("display_name", displayName);
                contentData.put("data1", contactMessageAddress);
                try {
                    long result = database.insertOrThrow("contacts", null, contentData);
                    if (result == -1) Log.e(TAG, "Failed to write data");
                    else successful = true;
                }
                catch (SQLiteConstraintException e) {
                    Log.w(TAG, "Attempted to insert duplicate record");
                }
                catch (Exception e) {
                    Log.e(TAG, "Unexpected error inserting");
                    e.printStackTrace();
                }
            }
            else Log.e(TAG, "Invalid state");
        }
        return successful;
    }

    private static boolean isInContacts(String checkMessageAddr) {
        // Reads the singleton's context, so it relies on instance being set, which holds when
        // addContact is called on an object returned by getInstance.
        if(instance.context != null && checkMessageAddr != null) {
            ContentResolver resolver = instance.context.getContentResolver();
            // The address is URL-encoded and appended to the email lookup URI, so the provider
            // matches it as a single path segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(checkMessageAddr));
            String[] columns = { ContactsContract.CommonDataKinds.Email.DATA1 };
            Cursor cursor = null;
            boolean result = false;
            try {
                cursor = resolver.query(uri, columns, null, null, null);
                // Any returned row means the address is known; a query failure is logged and
                // counts as not found.
                if(cursor != null) result = cursor.getCount() > 0;
            }
            catch (Exception e) { e.printStackTrace(); }
            finally {
                if(cursor != null) cursor.close();
            }
            return result;
        }
        return false;
    }

    public final Cursor searchContacts(String[] filterStrings, String sortOrder) {
        Cursor result = null;
        if(!(database == null)) {
            try {
                // filterStrings must hold two values, the name pattern first and then the address
                // pattern; a failed query returns null.
                result = database.query("contacts", null, "display_name LIKE ? COLLATE NOCASE OR data1 LIKE ? COLLATE NOCASE", filterStrings, null, null, sortOrder);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        return result;
    }
}
