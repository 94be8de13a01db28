/*
 * Caches mail, folders, attachments, outbox drafts, queued server operations, configuration and a
 * full-text search index in one SQLite database, and keeps attachment bytes as files in the app's
 * files directory. One shared instance guards its public methods with the one-permit semaphore
 * dbLock. Each public method usually delegates to a private helper that takes the open
 * SQLiteDatabase and takes no lock itself. Folder ids become cache table names through
 * getTableForFolder, which remembers them in folderTableNames. For custom folders it hands out a
 * table from a fixed pool and takes one back from the least recently assigned folder when all are
 * in use. Sync code passes server listings to checkForUpdates and the find and clear methods,
 * which delete rows that have gone together with their attachment rows, files and search rows.
 */
package com.ralrafen.android.rightswatch.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.joda.time.DateTime;

import com.ralrafen.android.rightswatch.R;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file is first
 * created and onUpgrade when the stored version is lower than DATABASE_VERSION. All tables are
 * created and dropped as one set, so one version number governs the whole schema.
 */
public final class MailCacheHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and never reset, so every caller after the first shares the
     * same folderTableNames memo and the same dbLock permit.
     */
    private static MailCacheHelper instance = null;
    
    /**
     * Application context handed in by getInstance; used to locate the Attachments directory under
     * the files directory and to open the default shared preferences.
     */
    public Context context;
    /**
     * Built with a reference back to this helper. getTableForFolder asks it for a folder's type,
     * and clearCache calls createDefaultFolders on it after the folders table has been emptied.
     */
    public FolderManager folders;
    /**
     * Memo from folder id to cache table name. getTableForFolder, assignCacheTable and getFolders
     * fill it. An entry is removed when a pool table is taken from its folder or a folder row is
     * removed, and onCreate, clearCache and getFolders empty the whole map. A stale entry would
     * send reads and writes to another folder's table, so every path that changes the folders
     * table's cache column also updates this map.
     */
    private HashMap folderTableNames;
    /**
     * Prefix of the pool tables for custom folders. The suffixes run from 0 to
     * MAX_CUSTOM_TABLES_IN_CACHE - 1, so with 100 the names are customCacheTable_0 to
     * customCacheTable_99. assignCacheTable counts a stored table name as part of the pool only
     * when it starts with this prefix.
     */
    private String customTablePrefix = "customCacheTable_";

    /**
     * Set true by setTotalUnread after a successful write and reset to false by clearCache; it has
     * package access, and nothing inside this class reads it.
     */
    boolean unreadChanged = false;
    
    /**
     * One permit and not reentrant. Each public method acquires it around its work and releases it
     * in finally. A method that already holds it must not call another method that acquires it,
     * because the second acquire would wait for ever. The private helpers that take an
     * SQLiteDatabase exist so that locked methods can share code.
     */
    public Semaphore dbLock;
    
    // Singleton
    private MailCacheHelper(Context appContext) {
        // Name and version come from Constants. A null cursor factory gives the framework's
        // default cursors.
        super(appContext, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
        context = appContext;
        dbLock = new Semaphore(1);
        folderTableNames = new HashMap();
        folders = new FolderManager(appContext, this);
    }//end MailCacheHelper constructor
    
    /**
     * Lazy singleton. It stores the application context rather than the caller's context, so the
     * helper keeps no reference to the Activity or Service that first asked for it.
     */
    public static MailCacheHelper getInstance(final Context context) {
        if (instance == null) 
            instance = new MailCacheHelper(context.getApplicationContext());
        return instance;
    }//end getInstance
    
    /**
     * Builds the whole schema: four fixed mail tables, the pool of custom tables, the outbox,
     * attachments, configuration, pending operations, the fts3 search table and the folders table.
     * Only onCreate and onUpgrade call it, so that is the only time the set of tables can change.
     */
    private void createTables(SQLiteDatabase db) {
        createTable(db, Constants.DATABASE_INBOX_CACHE_TABLE);
        createTable(db, Constants.DATABASE_JUNK_CACHE_TABLE);
        createTable(db, Constants.DATABASE_SENT_CACHE_TABLE);
        createTable(db, Constants.DATABASE_TRASH_CACHE_TABLE);
        
        // Every pool table is created up front, so assignCacheTable only has to choose a name and
        // never creates a table while the app is running.
        for (int i = 0; i < Constants.MAX_CUSTOM_TABLES_IN_CACHE; ++i)
            createTable(db, customTablePrefix + i);
        
        // Outbox rows are keyed by the GUID column rather than itemId and carry no primary key
        // constraint. addOutboxItem and readOutboxItem map these columns to and from MailItem
        // fields.
        db.execSQL("CREATE TABLE " + Constants.DATABASE_OUTBOX_CACHE_TABLE + "(" + Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID +" TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML + " TEXT "
                +")");
        
        // One row per stored file. itemId ties the row to a mail. attachmentContentDirectory holds
        // only the file name inside the Attachments directory. attachmentContentId receives
        // whatever insertAttachments passes as the MIME type.
        db.execSQL("CREATE TABLE " + Constants.DATABASE_ATTACHMENTS_TABLE + "(" + Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_ATTACHMENT_NAME + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR + " TEXT "
                +")");
        
        // Key/value strings with no unique constraint on the key. getConfigValue takes the first
        // row it finds for a key, while getConfigBoolean and setConfigBoolean act on the value
        // only when exactly one row has the key.
        db.execSQL("CREATE TABLE " + Constants.DATABASE_CONFIGURATION_TABLE + "("+ Constants.DATABASE_COLUMN_CONFIGURATION_KEY + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_CONFIGURATION_VALUE + " TEXT "
                +")");
        
        // Queued changes per item. The flags isMove, isRead and isDeleted are stored as 0 or 1
        // integers, and readPendingOperation unpacks them into FolderSummary fields.
        db.execSQL("CREATE TABLE " + Constants.DATABASE_PENDING_OPERATIONS_TABLE + "(" + Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID +" TEXT "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_CHANGE_KEY + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_IS_READ + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE + " INTEGER "
                +   ", " + Constants.DATABASE_COLUMN_PENDING_OP_DELETE_TYPE + " INTEGER "
                +")");
        
        // fts3 virtual table queried with MATCH in searchItemIds. Its column names are the same as
        // the mail table's, and rows are found by itemId text with no uniqueness constraint, so
        // deleteSearchRow checks the deleted count itself.
        db.execSQL("CREATE VIRTUAL TABLE " + Constants.DATABASE_FTS_TABLE + " USING fts3 ("+Constants.DATABASE_COLUMN_FTS_ITEM_ID +" TEXT "
                +   ", " + Constants.DATABASE_COLUMN_FTS_SUBJECT + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_FTS_FROM + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_FTS_TO + " TEXT "
                +   ", " + Constants.DATABASE_COLUMN_FTS_CC + " TEXT "
                +")");
        
        // pkFolderId is an INTEGER PRIMARY KEY, so it is the rowid and SQLite chooses it on
        // insert, starting from 1 on an empty table. findFolderPk, assignCacheTable and
        // syncFolders rely on 0 never being a real key and use it to mean not found.
        db.execSQL("CREATE TABLE " + Constants.DATABASE_ALL_FOLDERS_TABLE + " (" + 
                   Constants.DATABASE_FOLDER_PK_COLUMN + " INTEGER PRIMARY KEY, " + 
                   Constants.DATABASE_FOLDER_ID_COLUMN + " TEXT " + 
                   ", " + Constants.DATABASE_FOLDER_NAME_COLUMN + " TEXT " + 
                   ", " + Constants.DATABASE_FOLDER_PATH_COLUMN + " TEXT " + 
                   ", " + Constants.DATABASE_FOLDER_TYPE_COLUMN + " INTEGER " + 
                   ", " + Constants.DATABASE_FOLDER_ACCESS_TIME_COLUMN + " INTEGER " + 
                   ", " + Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN + " TEXT "+ 
                   ", " + Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN + " INTEGER " + 
                   ")"
                );
    }//end createTables
    
    /**
     * Runs once when the database file is first created. The memo is emptied before the tables are
     * built so no name remembered from a previous database survives. Exceptions are printed and
     * swallowed, so opening the database does not fail even if a statement fails.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) { 
        try {
            folderTableNames.clear();
            createTables(db);
            insertDefaultConfig(db);
        }
        catch (Exception e) { e.printStackTrace(); }
    }//end onCreate
    
    /**
     * Column layout shared by inbox, junk, sent, trash and every pool table. itemId is the primary
     * key, so the insert in saveEmailDetails returns -1 for an id already present in that table.
     * body and rpmsgId start null because toEmailValues never sets them.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        db.execSQL("CREATE TABLE " + tableName  + 
                "(itemId TEXT PRIMARY KEY" + 
                ", itemClass TEXT " + 
                ", isEncrypted INTEGER " + 
                ",isRead INTEGER " + 
                ",hasAttachments INTEGER " + 
                ",changeKey TEXT " + 
                ",emailDate INTEGER " + 
                ",senderName TEXT " + 
                ",bodyPreview TEXT " + 
                ",fromEmail TEXT " + 
                ",toEmails TEXT " + 
                ",ccEmails TEXT " + 
                ",hdrMarkName TEXT " + 
                ",hdrMarkId INTEGER " + 
                ",hdrMsgGuid TEXT " + 
                ",subject TEXT " + 
                ",body TEXT " + 
                ",rpmsgId TEXT " + 
                ")");
    }//end createTable
    
    /**
     * Ignores both version numbers. Any version change drops every table, including configuration,
     * outbox and pending operations, then rebuilds the empty schema and seeds the default
     * configuration. Attachment files on disk are left as they are, and so is folderTableNames.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            dropTable(db, Constants.DATABASE_INBOX_CACHE_TABLE);
            dropTable(db, Constants.DATABASE_JUNK_CACHE_TABLE);
            dropTable(db, Constants.DATABASE_SENT_CACHE_TABLE);
            dropTable(db, Constants.DATABASE_TRASH_CACHE_TABLE);
            dropTable(db, Constants.DATABASE_ATTACHMENTS_TABLE);
            dropTable(db, Constants.DATABASE_CONFIGURATION_TABLE);
            dropTable(db, Constants.DATABASE_PENDING_OPERATIONS_TABLE);
            dropTable(db, Constants.DATABASE_OUTBOX_CACHE_TABLE);
            dropTable(db, Constants.DATABASE_FTS_TABLE);
            dropTable(db, Constants.DATABASE_ALL_FOLDERS_TABLE);
            
            // The pool is dropped with the same count that createTables uses, and IF EXISTS in
            // dropTable lets any pool table that is missing pass silently.
            for (int i = 0; i < Constants.MAX_CUSTOM_TABLES_IN_CACHE; ++i)
                dropTable(db, customTablePrefix + i);
            
            createTables(db);
            insertDefaultConfig(db);
        }
        catch (Exception e) { e.printStackTrace(); }
    }//end onUpgrade
    
    /**
     * IF EXISTS turns the drop of a missing table into a no-op, so onUpgrade can run its full list
     * against any earlier schema without failing part way.
     */
    private static void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }//end dropTable
    
    /**
     * Public entry that holds dbLock while refillSearchIndex wipes and refills the index. The
     * folder id chooses between a mail folder and the outbox. Returns false when no row could be
     * indexed or when an exception escaped.
     */
    public final boolean rebuildSearchIndex(final String ewsFolderId, final boolean isOnlyProtected) {
        boolean repairResult = false;
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getWritableDatabase();
            repairResult = refillSearchIndex(db, ewsFolderId, isOnlyProtected);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return repairResult;
    }//end rebuildSearchIndex
    
    /**
     * Empties the whole FTS table, not just one folder's rows, then indexes the rows of folderId
     * alone, so afterwards the index covers that single folder. Returns true when the folder is
     * empty or when at least one insert worked, and false when every insert failed.
     */
    private boolean refillSearchIndex(final SQLiteDatabase db, final String folderId, final boolean isOnlyProtected) {
        boolean result = false;
        
        // delete with a null where returns the number of rows removed. An index that was already
        // empty also gives 0 and reaches the log line.
        final int i = db.delete(Constants.DATABASE_FTS_TABLE, null, null);
        if (i <= 0) Log.e(Constants.TAG, "Failed to clear FTS table");
        
        // The outbox has its own table layout and GUID id column, so it is read with
        // queryOutboxPage instead of queryItems.
        if (!Constants.OUTBOX_EWS_FOLDER_ID.equals(folderId)) {
            // Offset 0 and limit 0 make buildLimitClause return null, which reads every row.
            // isOnlyProtected narrows the read to rows whose isEncrypted is 1.
            final ArrayList mailItems = queryItems(db, folderId, 0, 0, isOnlyProtected);
            
            if (mailItems.size() > 0) {
                // The inserts share one transaction so the folder is indexed in one commit.
                // insertSearchRow catches its own errors, so only an exception thrown elsewhere in
                // the loop, such as a failed cast, skips setTransactionSuccessful and makes
                // endTransaction roll every insert back.
                db.beginTransaction();
                try {
                    for (final Object mailItem : mailItems) {
                        final MailMessage mItem = (MailMessage)mailItem;
                        // MailMessage.subject carries the subject column (see readEmailRow), which is
                        // why it fills the FTS subject column.
                        if (insertSearchRow(db, mItem.uniqueId, mItem.subject, mItem.sender, mItem.recipient, mItem.cc)) result = true;
                        else Log.e(Constants.TAG, "Failed to insert mail item on FTS table!");
                    }
                    
                    db.setTransactionSuccessful();
                }
                catch (Exception e) { e.printStackTrace(); }
                finally {db.endTransaction();}
            }
            else {
                result = true;
            }
        }
        else {
            // Offset 0 and limit 0 read the whole outbox with no LIMIT.
            final ArrayList mailItems = queryOutboxPage(db, 0, 0);
            
            if (mailItems.size() > 0) {
                db.beginTransaction();
                try {
                    for (final Object mailItem : mailItems) {
                        final MailItem mItem2 = (MailItem)mailItem;
                        
                        // Outbox rows are indexed under MailItem.itemId, which holds the GUID, the
                        // same id deleteItemRows uses for outbox rows.
                        if (insertSearchRow(db, mItem2.itemId, mItem2.subject, mItem2.sender, mItem2.recipient, mItem2.cc)) result = true;
                        else Log.e(Constants.TAG, "Failed to insert outbox item on FTS table!");
                    }
                    
                    db.setTransactionSuccessful();
                }
                catch (Exception e) { e.printStackTrace(); }
                finally {db.endTransaction();}
            }
            else {
                result = true;
            }
        }
        
        return result;
    }//end refillSearchIndex
    
    /**
     * Adds one row to the search index. insertOrThrow throws on failure and the catch turns that
     * into false, while the -1 test covers a failed return as well. Callers use the result only
     * for logging or for their own success flag.
     */
    private static boolean insertSearchRow(SQLiteDatabase db, String itemId, String subject, String from, String to, String cc) {
        boolean result = false;
        
        try {
            final ContentValues values = new ContentValues();
            
            values.put(Constants.DATABASE_COLUMN_FTS_ITEM_ID, itemId);
            values.put(Constants.DATABASE_COLUMN_FTS_SUBJECT, subject);
            values.put(Constants.DATABASE_COLUMN_FTS_FROM, from);
            values.put(Constants.DATABASE_COLUMN_FTS_TO, to);
            values.put(Constants.DATABASE_COLUMN_FTS_CC, cc);
            
            if (db.insertOrThrow(Constants.DATABASE_FTS_TABLE, null, values) == -1L) Log.e(Constants.TAG, "Failed to inset item on FTS table");
            else result = true;
        }
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end insertSearchRow
    
    /**
     * True only when exactly one search row matched. An item that was never indexed, such as
     * unprotected mail skipped in protected-only mode, gives 0 and is logged. Duplicate rows give
     * a count above 1, are all removed, and are logged as well.
     */
    private static boolean deleteSearchRow(SQLiteDatabase db, String itemId) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_FTS_ITEM_ID + "= ?";
        
        try {
            int numDeleted = db.delete(Constants.DATABASE_FTS_TABLE, where, new String[] {itemId});
            
            if (numDeleted == 1) {result = true;}
            else {Log.e(Constants.TAG, "Failed to delete FTS table item");}
        }
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end deleteSearchRow
    
    /**
     * Prefix search over every FTS column. The appended * turns the query into an fts3 prefix
     * query, so 'inv' also matches 'invoice'. Matching against the table name rather than one
     * column searches all columns. Ids come back in the order SQLite returns them, and the list is
     * empty on no match or on error.
     */
    public final ArrayList searchItemIds(final String query) {
        Cursor searchResultsCursor = null;
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_FTS_ITEM_ID};
        // Bound as an argument, so the text reaches MATCH as one value; fts3 query operators typed
        // by the user are still interpreted by MATCH.
        final String[] args = new String[] {query + "*"};
        
        ArrayList items = new ArrayList();
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getReadableDatabase();
            
            final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(Constants.DATABASE_FTS_TABLE);
            // SQLiteQueryBuilder joins the selection into the SELECT and binds args, and the MATCH
            // runs against the virtual table.
            searchResultsCursor = builder.query(db, columns, Constants.DATABASE_FTS_TABLE + " MATCH ?", args, null, null, null);
            
            if (searchResultsCursor.getCount() > 0) {
                searchResultsCursor.moveToFirst();
                final int idx = searchResultsCursor.getColumnIndex(Constants.DATABASE_COLUMN_FTS_ITEM_ID);
                
                while (!searchResultsCursor.isAfterLast()) {
                    items.add(searchResultsCursor.getString(idx));
                    searchResultsCursor.moveToNext();
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {
            // The cursor is closed and the permit released even after an exception, so a failed
            // search does not block later calls.
            if (searchResultsCursor != null)
                searchResultsCursor.close();
            dbLock.release();
        }
        
        return items;
    }//end searchItemIds
    
    /**
     * Seeds maxEmailsToFetch with 15 and maxCachedFolders with 100. onCreate, onUpgrade and
     * clearCache(true) call it only after the configuration table is empty, so each key ends up
     * with one row.
     */
    private static void insertDefaultConfig(SQLiteDatabase db) {
        insertConfigRow(db, Constants.DATABASE_MAX_EMAILS_CONFIG_ID, String.valueOf(Constants.DEFAULT_MAX_ITEMS_FETCH_VALUE));
        insertConfigRow(db, Constants.DATABASE_MAX_CACHED_FOLDERS_ID, String.valueOf(Constants.DATABASE_MAX_CACHED_FOLDERS_VALUE));
    }//end insertDefaultConfig
    
    /**
     * Plain insert without looking for an existing key; a second call for the same key would add
     * another row, so callers rely on an empty table.
     */
    private static void insertConfigRow(SQLiteDatabase db, String key, String value) {
        ContentValues vals = new ContentValues();
        vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_KEY, key);
        vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, value);
        db.insert(Constants.DATABASE_CONFIGURATION_TABLE, null, vals);
    }//end insertConfigRow
    
    /**
     * Inserts the row built by toEmailValues into the folder's cache table, with body as the
     * null-column argument. toEmailValues never sets body, so the new row starts with a null body,
     * and the full isItemComplete check reports false until updateEmailBody fills it. A duplicate
     * itemId, an unresolvable folder or a null date gives false.
     */
    private boolean saveEmailDetails(SQLiteDatabase db, MailMessage item, String folderId) {
        boolean result = true;
        
        try {
            String cacheTable = this.getTableForFolder(folderId);
            
            if (db.insert(cacheTable, Constants.DATABASE_COLUMN_BODY, toEmailValues(item)) == -1L) {
                result = false;
                // Only the id's hash code is logged, not the id itself.
                Log.e(Constants.TAG, "Failed to save email details to cache for item " + item.uniqueId.hashCode());
            }
        }
        catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        
        return result;
    }//end saveEmailDetails
    
    // Static inner class doesn't hold an implicit reference to the outer class
    private static class Constants {
        
        /**
         * Never instantiated; every member is a static compile-time constant read by the outer
         * class.
         */
        private Constants() {}
        
        private static final String TAG = "DBHelper";
        
        /**
         * Size of the pool of custom tables. createTables, onUpgrade and clearCache loop over
         * exactly this many, and the tables exist only after onCreate or onUpgrade, so a new value
         * needs DATABASE_VERSION raised as well or assignCacheTable could hand out a table that
         * was never created.
         */
        private static final int MAX_CUSTOM_TABLES_IN_CACHE = 100;
        /**
         * Value seeded under maxEmailsToFetch. getMaxEmailsToFetch falls back to 12 only when that
         * row is missing.
         */
        private static final int DEFAULT_MAX_ITEMS_FETCH_VALUE = 15;
        /**
         * Value seeded under maxCachedFolders; nothing in this class reads that key back, and the
         * pool size comes from MAX_CUSTOM_TABLES_IN_CACHE instead.
         */
        private static final int DATABASE_MAX_CACHED_FOLDERS_VALUE = 100;
        
        /**
         * The leading and trailing spaces are part of the name handed to SQLiteOpenHelper, so they
         * are part of the database file's name.
         */
        private static final String DATABASE_NAME = " RightsWATCH_DB ";
        /**
         * Raising this number makes the framework call onUpgrade, which drops all cached data and
         * configuration.
         */
        private static final int DATABASE_VERSION = 27;
        /**
         * The fixed mail table names carry surrounding spaces. They are harmless when concatenated
         * into SQL, and the equality checks in countItems, hasItems, findItemIdsOutsideDates and
         * the others still match because they compare against these same constants; a trimmed name
         * would not match.
         */
        private static final String DATABASE_INBOX_CACHE_TABLE = " inboxCacheTable ";
        private static final String DATABASE_JUNK_CACHE_TABLE = " junkCacheTable ";
        private static final String DATABASE_SENT_CACHE_TABLE = " sentCacheTable ";
        private static final String DATABASE_TRASH_CACHE_TABLE = " trashCacheTable ";
        private static final String DATABASE_OUTBOX_CACHE_TABLE = " outboxCacheTable ";
        
        /**
         * Folder id that callers pass for the outbox. refillSearchIndex, collectItemIds,
         * collectMissingItemIds and deleteItemRows compare the id itself, while countItems,
         * hasItems, countUnreadItems and the date-range methods compare the resolved table name
         * with DATABASE_OUTBOX_CACHE_TABLE.
         */
        private static final String OUTBOX_EWS_FOLDER_ID = "outbox-6630523b-9d9a-43fc-a14a-23954bb77664";
        
        /**
         * Subdirectory of the app files directory that holds every attachment and rpmsg file, each
         * under a UUID name.
         */
        private static final String ATTACHMENTS_DIRECTORY = "Attachments";
        /**
         * Attachment name that marks an item's rpmsg row. hasRpmsg and getRpmsgBytes find the row
         * by this name and quote it straight into their SQL.
         */
        private static final String RPMSG_FILE_NAME = "message.rpmsg";
        
        private static final String DATABASE_PENDING_OPERATIONS_TABLE = "pendingOperationsTable";
        
        /**
         * Same column name as the mail tables' itemId, so an attachment row is looked up with the
         * mail's own id.
         */
        private static final String DATABASE_COLUMN_ATTACHMENT_ITEM_ID = "itemId";
        private static final String DATABASE_COLUMN_ATTACHMENT_NAME = "attachmentName";
        private static final String DATABASE_COLUMN_ATTACHMENT_CONTENT_ID = "attachmentContentId";
        private static final String DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR = "attachmentContentDirectory";
        
        private static final String DATABASE_ATTACHMENTS_TABLE = " attachmentsTable ";
        private static final String DATABASE_CONFIGURATION_TABLE = "configurationTable";
        private static final String DATABASE_COLUMN_CONFIGURATION_KEY = "configurationKey";
        private static final String DATABASE_COLUMN_CONFIGURATION_VALUE = "configurationValue";
        
        private static final String DATABASE_MAX_EMAILS_CONFIG_ID = "maxEmailsToFetch";
        private static final String DATABASE_MAX_CACHED_FOLDERS_ID = "maxCachedFolders";
        
        /**
         * Virtual fts3 table name, used both as the table and as the left side of MATCH to search
         * every column.
         */
        private static final String DATABASE_FTS_TABLE = "FtsTable";
        
        //---Outbox columns---
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_ID = "GUID";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE = "composeType";
        /**
         * The outbox attachment flag reuses the name of the mail tables' hasAttachments column;
         * readOutboxItem turns any non-zero value into true.
         */
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT = "hasAttachments";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS = "sendAttempts";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID = "markId";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME = "markName";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID = "originalMailId";
        /**
         * These three outbox column names are the same as the mail table and FTS column names.
         */
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_FROM = "fromEmail";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_TO = "toEmails";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_CC = "ccEmails";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_BCC = "bcc";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT = "subject";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_BODY = "body";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE = "creationDate";
        private static final String DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND = "lastSendError";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW = "bodyPreview";
        private static final String DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML = "bodyAsHtml";
        
        //---Folders table---
        private static final String DATABASE_FOLDER_PK_COLUMN = "pkFolderId";
        private static final String DATABASE_FOLDER_ID_COLUMN = "ewsFolderId";
        private static final String DATABASE_ALL_FOLDERS_TABLE = "foldersGenericTable";
        private static final String DATABASE_FOLDER_NAME_COLUMN = "folderName";
        /**
         * Holds MailFolder.path: saveFolder and updateFolder write folder.path here, and
         * getFolders passes it back into the MailFolder constructor.
         */
        private static final String DATABASE_FOLDER_PATH_COLUMN = "parentFolderId";
        private static final String DATABASE_FOLDER_TYPE_COLUMN = "folderType";
        /**
         * Written by assignCacheTable with the current time in milliseconds when a pool table is
         * assigned. Eviction chooses the smallest value, and a NULL counts as 0.
         */
        private static final String DATABASE_FOLDER_ACCESS_TIME_COLUMN = "accessedLastTime";
        /**
         * Name of the pool table assigned to a custom folder, or NULL. Folders of the fixed types
         * never get a value here, because getTableForFolder only stores their table name in the
         * memo.
         */
        private static final String DATABASE_FOLDER_CACHE_TABLE_COLUMN = "databaseCacheTable";
        /**
         * Unread count written by setTotalUnread and saveFolder and read by getUnreadTotal and
         * getFolders.
         */
        private static final String DATABASE_FOLDER_UNREAD_TOTAL_COLUMN = "totalUnreadEnmails";
        
        //---Configuration keys---
        private static final String DATABASE_ONLY_PROTECTED_CONFIG_ID = "onlyProtectedOption";
        private static final String DATABASE_HEADER_VISIBLE_CONFIG_ID = "headerVisibleOption";
        private static final String DATABASE_SUPPRESS_PROTECTED_CONFIRMATION_OPTION = "hideProtectedOptionConfirmation";
        /**
         * Holds the time of the last recordFoldersUpdated call as a decimal string of
         * milliseconds, read back by getConfigLong.
         */
        private static final String DATABASE_LAST_FOLDERS_UPDATE_TIME = "lastTimeFoldersUpdated";
        private static final String DATABASE_AUTODISCOVER_USERNAME_CONFIG_ID = "autodiscoverUsername";
        private static final String DATABASE_AUTODISCOVER_ADDRESS_CONFIG_ID = "autodiscoverAddress";
        
        //---Email columns---
        private static final String DATABASE_COLUMN_ITEMID = "itemId";
        private static final String DATABASE_COLUMN_ITEM_CLASS = "itemClass";
        /**
         * Written from MailMessage.flagged and read back into it. The protected-only option
         * filters on isEncrypted = 1, and the full completeness check asks for an rpmsg row when
         * it is 1.
         */
        private static final String DATABASE_COLUMN_IS_ENCRYPTED = "isEncrypted";
        private static final String DATABASE_COLUMN_IS_READ = "isRead";
        private static final String DATABASE_COLUMN_HAS_ATTACHMENTS = "hasAttachments";
        private static final String DATABASE_COLUMN_CHANGEKEY = "changeKey";
        /**
         * Milliseconds since the epoch from DateTime.getMillis, so ordering and the date range
         * filters compare plain integers.
         */
        private static final String DATABASE_COLUMN_EMAIL_DATE = "emailDate";
        /**
         * Filled from MailMessage.summary, and readEmailRow puts it back into summary.
         */
        private static final String DATABASE_COLUMN_SENDER_NAME = "senderName";
        private static final String DATABASE_COLUMN_BODY_PREVIEW = "bodyPreview";
        private static final String DATABASE_COLUMN_FROM_EMAIL = "fromEmail";
        private static final String DATABASE_COLUMN_TO_EMAILS = "toEmails";
        private static final String DATABASE_COLUMN_CC_EMAILS = "ccEmails";
        /**
         * These three columns keep copies of the mls-* mail headers so readEmailRow can rebuild
         * the headers map without the original message.
         */
        private static final String DATABASE_COLUMN_HDR_MARK_NAME = "hdrMarkName";
        private static final String DATABASE_COLUMN_HDR_MARK_ID = "hdrMarkId";
        private static final String DATABASE_COLUMN_HDR_MSG_GUID = "hdrMsgGuid";
        private static final String DATABASE_COLUMN_SUBJECT = "subject";
        private static final String DATABASE_COLUMN_BODY = "body";
        /**
         * Written by updateEmailBody and selected by the full-column queries, but readEmailRow
         * does not read it.
         */
        private static final String DATABASE_COLUMN_RPMSG_ID = "rpmsgId";
        
        //---Mail header keys---
        private static final String MLS_HEADER_MARK_NAME = "mls-mark-name";
        private static final String MLS_HEADER_MARK_ID = "mls-mark-id";
        private static final String MLS_HEADER_MSG_GUID = "mls-msg-guid";
        
        //----pending ops columns---
        private static final String DATABASE_COLUMN_PENDING_OP_ITEM_ID = "itemId";
        private static final String DATABASE_COLUMN_PENDING_OP_CHANGE_KEY = "changeKey";
        private static final String DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER = "sourceFolderName";
        private static final String DATABASE_COLUMN_PENDING_OP_DEST_FOLDER = "destFolderName";
        private static final String DATABASE_COLUMN_PENDING_OP_DELETE_TYPE = "deleteType";
        /**
         * isMove, isRead, isDeleted and deleteType end up in FolderSummary.selected, expanded,
         * hidden and depth through readPendingOperation.
         */
        private static final String DATABASE_COLUMN_PENDING_OP_IS_MOVE = "isMove";
        private static final String DATABASE_COLUMN_PENDING_OP_IS_READ = "isRead";
        private static final String DATABASE_COLUMN_PENDING_OP_IS_DELETE = "isDeleted";
        
        //---FTS table columns---
        private static final String DATABASE_COLUMN_FTS_ITEM_ID = "itemId";
        private static final String DATABASE_COLUMN_FTS_SUBJECT = "subject";
        private static final String DATABASE_COLUMN_FTS_FROM = "fromEmail";
        private static final String DATABASE_COLUMN_FTS_TO = "toEmails";
        private static final String DATABASE_COLUMN_FTS_CC = "ccEmails";
    }//end Constants
    
    /**
     * Gives a custom folder one of the pool tables. The lowest-numbered table no folder holds is
     * chosen first. When every table is taken, the folder with the oldest access time loses its
     * table. The chosen table is recorded with a fresh access time, memoised and emptied, and the
     * name is returned, or null on any failure. It opens the writable database itself and takes no
     * lock, relying on its caller, getTableForFolder, running under dbLock.
     */
    private String assignCacheTable(String folderId) {
        Cursor folderCursor = null;
        String columns[] = new String[] {Constants.DATABASE_FOLDER_ID_COLUMN, Constants.DATABASE_FOLDER_PK_COLUMN, Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN, 
                                            Constants.DATABASE_FOLDER_ACCESS_TIME_COLUMN, Constants.DATABASE_FOLDER_NAME_COLUMN};
        String tableName = null;
        
        try {
            final SQLiteDatabase db = getWritableDatabase();
            // Only custom folders, type 9, hold pool tables. The quoted '9' still matches the
            // INTEGER column because SQLite applies the column's numeric affinity to the text
            // literal when comparing.
            folderCursor = db.query(Constants.DATABASE_ALL_FOLDERS_TABLE, columns, Constants.DATABASE_FOLDER_TYPE_COLUMN + " = '9'", null, null, null, null);
            
            final List usedTables;
            int pkValue = 0;
            String oldestTableName = null;
            String oldestFolderId = null;
            String oldestFolderName = "";
            
            if (folderCursor != null && folderCursor.getCount() > 0) {
                usedTables = new ArrayList(folderCursor.getCount());
                
                final int tableNameIndex = folderCursor.getColumnIndex(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN);
                final int lastAccessedIndex = folderCursor.getColumnIndex(Constants.DATABASE_FOLDER_ACCESS_TIME_COLUMN);
                final int pkIndex = folderCursor.getColumnIndex(Constants.DATABASE_FOLDER_PK_COLUMN);
                final int ewsIdIndex = folderCursor.getColumnIndex(Constants.DATABASE_FOLDER_ID_COLUMN);
                final int folderNameIndex = folderCursor.getColumnIndex(Constants.DATABASE_FOLDER_NAME_COLUMN);
                long lastAccessed = 0;
                
                // Collect the used custom tables and find the least recently accessed one
                while (folderCursor.moveToNext()) {
                    // A NULL table name is skipped before getString is called, so a custom folder
                    // without a table neither marks a table as used nor becomes a candidate for
                    // eviction.
                    if (folderCursor.getType(tableNameIndex) != Cursor.FIELD_TYPE_STRING) continue;
                    
                    final String usedTableName = folderCursor.getString(tableNameIndex);
                    // A stored name outside the pool is not counted as used and cannot be evicted.
                    if (usedTableName == null || !usedTableName.startsWith(customTablePrefix)) continue;
                    
                    usedTables.add(usedTableName);
                    // A NULL access time counts as 0, the oldest possible, so a folder whose time
                    // was cleared is the first to lose its table.
                    final long accessTime = folderCursor.getType(lastAccessedIndex) != Cursor.FIELD_TYPE_NULL ? folderCursor.getLong(lastAccessedIndex) : 0L;
                    
                    // Keeps the first candidate, then replaces it only with a strictly older
                    // access time. Example: times 500, 300, 300 select the second row; the third
                    // ties and is skipped, so the earlier row wins ties.
                    if (pkValue != 0 && lastAccessed <= accessTime) continue;
                    
                    // A row with key 0 is logged and not taken as candidate, but its table was
                    // already added to usedTables and still counts as taken.
                    final int entryPk = folderCursor.getInt(pkIndex);
                    if (entryPk == 0) {
                        Log.e(Constants.TAG, "Folder with zero PK");
                        continue;
                    }
                    
                    // The id is refreshed only when the column holds a string; an empty id is
                    // turned into null so the memo is not asked to remove an empty key.
                    if (folderCursor.getType(ewsIdIndex) == Cursor.FIELD_TYPE_STRING) {
                        oldestFolderId = folderCursor.getString(ewsIdIndex);
                        if (oldestFolderId != null && oldestFolderId.isEmpty()) oldestFolderId = null;
                        
                        if (oldestFolderId == null) {
                            Log.e(Constants.TAG, "Table entry PK " + entryPk + " has a null/empty value");
                        }
                    }
                    
                    // With no usable id the name is blanked as well, so the log line before
                    // eviction shows an empty name rather than a name that belongs to another row.
                    if (folderCursor.getType(folderNameIndex) == Cursor.FIELD_TYPE_STRING) {
                        oldestFolderName = folderCursor.getString(folderNameIndex);
                        if (oldestFolderId == null) oldestFolderName = "";
                        
                        if (oldestFolderName.isEmpty()) {
                            Log.e(Constants.TAG, "Table entry name " + entryPk + " has a null/empty value");
                        }
                    }
                    
                    lastAccessed = accessTime;
                    oldestTableName = usedTableName;
                    pkValue = entryPk;
                }//end while
            }//end if
            else {
                usedTables = new ArrayList();
            }
            
            // Closed before the writes below, and set to null so the finally block does not close
            // it twice.
            if (folderCursor != null) {
                folderCursor.close();
                folderCursor = null;
            }
            
            // Picks the lowest-numbered table not in use. Example: with customCacheTable_0 and
            // customCacheTable_2 taken, customCacheTable_1 is chosen.
            String freeTableName = null;
            for (int i = 0; i < Constants.MAX_CUSTOM_TABLES_IN_CACHE; ++i) {
                if (!usedTables.contains(customTablePrefix + i)) {
                    freeTableName = customTablePrefix + i;
                    break;
                }
            }//end for loop
            
            // Every pool table is taken, so the least recently assigned folder gives up its table.
            if (freeTableName == null) {
                Log.d(Constants.TAG, "Will discard cache for folder " + oldestFolderName);
                
                if (pkValue == 0 || oldestTableName == null) {
                    throw new Exception("Internal error - used table not found when all tables are used");
                }
                
                // The evicted folder keeps its row but loses its table name and access time, so
                // its next getTableForFolder call goes through this method again and gets a fresh
                // table.
                final ContentValues vals = new ContentValues();
                vals.putNull(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN);
                vals.putNull(Constants.DATABASE_FOLDER_ACCESS_TIME_COLUMN);
                
                // pkValue is an int read from the database, so putting it into the where text adds
                // only digits.
                if (db.update(Constants.DATABASE_ALL_FOLDERS_TABLE, vals, Constants.DATABASE_FOLDER_PK_COLUMN + " = " + pkValue, null) != 1) {
                    throw new Exception("Failed to update old entry table: " + folderId);
                }
                
                // Drops the memo entry so the evicted folder's id no longer resolves to the reused
                // table.
                if (oldestFolderId != null)
                    folderTableNames.remove(oldestFolderId);
                
                tableName = oldestTableName;
            }
            else {
                tableName = freeTableName;
            }
            
            // The requesting folder gets the table and the current time. The update must hit
            // exactly one folders row for folderId, otherwise the method returns null and the memo
            // is left unchanged.
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN, tableName);
            vals.put(Constants.DATABASE_FOLDER_ACCESS_TIME_COLUMN, (DateTime.now()).getMillis());
            
            if (db.update(Constants.DATABASE_ALL_FOLDERS_TABLE, vals, Constants.DATABASE_FOLDER_ID_COLUMN + " = ?", new String[] {folderId}) != 1) {
                throw new Exception("Failed to update table folders entry for custom folder: " + folderId);
            }
            
            // The memo is updated before the table is emptied. clearEmailTable then removes the
            // old rows together with their attachment rows, files and search rows.
            folderTableNames.put(folderId, tableName);
            // A reused table may still hold the mails of its previous folder
            clearEmailTable(db, tableName);
        }//end try
        catch (Exception e) {
            // Any failure, including the internal error when no evictable row was found, makes the
            // method return null.
            e.printStackTrace();
            tableName = null;
        }
        finally { if (folderCursor != null) folderCursor.close(); }
        
        return tableName;
    }//end assignCacheTable
    
    /**
     * Resolves a folder id to its cache table, first from the memo, then by the type that
     * folders.findFolder reports: types 1 to 5 map to the inbox, outbox, sent, junk and trash
     * tables, 9 to a pool table, and types 0, 6 and any other type throw. An unknown id also
     * throws. The result is null when folderId is null or when a custom folder could not get a
     * table.
     */
    private String getTableForFolder(final String folderId) throws Exception {
        String cacheTableName = (String) folderTableNames.get(folderId);
        
        // With a null folderId nothing is looked up, and the result is whatever the memo holds,
        // normally null.
        if (cacheTableName == null && folders != null && folderId != null) {
            final MailFolder folder = folders.findFolder(folderId);
            
            if (folder == null) {
                throw new Exception("Folder id not found: " + folderId);
            }
            
            switch (folder.type) {
            case 0:
                throw new Exception("Will not process root folder id: " + folderId);
                
            case 1:
                cacheTableName = Constants.DATABASE_INBOX_CACHE_TABLE;
                break;
                
            case 2:
                cacheTableName = Constants.DATABASE_OUTBOX_CACHE_TABLE;
                break;
                
            case 3:
                cacheTableName = Constants.DATABASE_SENT_CACHE_TABLE;
                break;
                
            case 4:
                cacheTableName = Constants.DATABASE_JUNK_CACHE_TABLE;
                break;
                
            case 5:
                cacheTableName = Constants.DATABASE_TRASH_CACHE_TABLE;
                break;
                
            case 6:
                throw new Exception("Will not process special folder id: " + folderId);
                
            // A custom folder uses the table stored in its folders row; only when none is stored
            // does assignCacheTable choose one. Exceptions here are printed and swallowed, so the
            // method can return null instead of throwing.
            case 9:
                {
                    // Custom folders keep their mails on one of the custom cache tables
                    final String where = Constants.DATABASE_FOLDER_ID_COLUMN + " = ?";
                    final String[] columns = { Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN };
                    Cursor cursor = null;
                    
                    try {
                        cursor = getReadableDatabase().query(Constants.DATABASE_ALL_FOLDERS_TABLE, columns, where, new String[] {folderId}, null, null, null);
                        
                        if (cursor != null && cursor.moveToFirst()) {
                            cacheTableName = cursor.getString(cursor.getColumnIndex(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN));
                            // An empty stored name counts as no table.
                            if (cacheTableName != null && cacheTableName.isEmpty()) cacheTableName = null;
                        }
                        
                        // assignCacheTable returns null on failure, so cacheTableName can still be
                        // null after this line.
                        if (cacheTableName == null) cacheTableName = assignCacheTable(folderId);
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    finally {
                        if (cursor != null) cursor.close();
                    }
                    break;
                }
                
            default:
                throw new Exception("Will not process unknown(type=" + folder.type + ") folder id: " + folderId);
            }//end switch
            
            // Memoised only when a name was found, so a failed lookup is retried on the next call.
            if (cacheTableName != null)
                folderTableNames.put(folderId, cacheTableName);
        }
        
        return cacheTableName;
    }//end getTableForFolder
    
    /**
     * Reconciles one folder's cache with a server listing. Listed items already cached get their
     * read flag and attachment rows brought up to date, new ones are stored and indexed, and
     * cached items that fall between listed ones but were not listed are deleted. The three output
     * lists are emptied first and then filled with removed, added and attachment-updated ids.
     * Returns false only when an exception escapes; the permit is released in every case.
     */
    public final boolean checkForUpdates(ArrayList emailDetails, String folderId, ArrayList removedItemIds, ArrayList addedItemIds, ArrayList updatedAttachmentItemIds) {
        try {
            removedItemIds.clear();
            addedItemIds.clear();
            updatedAttachmentItemIds.clear();
            // Collects every listed id in server order; collectMissingItemIds uses it as the list
            // of ids to keep and removes entries from it as it goes.
            final ArrayList seen = new ArrayList(emailDetails.size());
            
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            // Read once per call. In protected-only mode, unprotected new mail is stored but left
            // out of the search index.
            final boolean showOnlyProtected = getConfigBoolean(db, Constants.DATABASE_ONLY_PROTECTED_CONFIG_ID, false);
            
            Iterator itElements = emailDetails.iterator();
            while (itElements.hasNext()) {
                final MailMessage mailItem = (MailMessage) itElements.next();
                seen.add(mailItem.uniqueId);
                
                // Presence check only (queryOnlyGuid true): an existing row is updated in place
                // and a missing one is inserted. Whether its body has arrived does not matter
                // here.
                if (isItemComplete(db, mailItem.uniqueId, folderId, true)) {
                    boolean hasUpdated = false;
                    
                    // updateReadFlag writes only when the stored flag differs, and reports true
                    // only after such a write.
                    if (updateReadFlag(db, folderId, mailItem.uniqueId, mailItem.isRead)) {
                        hasUpdated = true;
                    }
                    
                    final ArrayList attachments = mailItem.attachments;
                    // The database count skips rows that have both a name and a content id; see
                    // countNonEmbeddedAttachments.
                    final int databaseAttachments = countNonEmbeddedAttachments(db, mailItem.uniqueId);
                    
                    // Attachments are replaced when the counts differ. Example: the server lists 2
                    // and the database counts 1, so the old rows and files are deleted and the 2
                    // are inserted. A null list with 0 rows, or 3 listed and 3 counted, leaves
                    // everything as it is.
                    if ((attachments == null && databaseAttachments > 0) || (attachments != null && attachments.size() != databaseAttachments)) {
                        if (deleteAttachmentsOfItem(db, mailItem.uniqueId)) {
                            hasUpdated = true;
                        }
                        
                        if (attachments != null && !attachments.isEmpty() && insertAttachments(db, mailItem.uniqueId, attachments)) {
                            hasUpdated = true;
                        }
                        
                        // The id is reported only when a delete or an insert actually succeeded,
                        // so a count mismatch that changed nothing is not reported.
                        if (hasUpdated) {
                            updatedAttachmentItemIds.add(mailItem.uniqueId);
                        }
                    }
                }
                else if (saveEmailDetails(db, mailItem, folderId)) {
                    addedItemIds.add(mailItem.uniqueId);
                    // Stored but not indexed: in protected-only mode the search index holds only
                    // flagged mail, which matches what refillSearchIndex builds when called with
                    // isOnlyProtected true.
                    if (showOnlyProtected && !mailItem.flagged) {
                        continue;
                    }//end if
                    
                    insertSearchRow(db, mailItem.uniqueId, mailItem.subject, mailItem.sender, mailItem.recipient, mailItem.cc);
                }//end else if
            }//end while
            
            // Deletes rows that sit between listed ids but were not listed, and adds their ids to
            // removedItemIds.
            collectMissingItemIds(db, seen, folderId, removedItemIds);
            
            // deleteItemRows already deleted one search row for each id, so this second pass
            // removes only what is left and logs when nothing matches.
            itElements = removedItemIds.iterator();
            while (itElements.hasNext()) {
                deleteSearchRow(db, (String)itElements.next());
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {dbLock.release();}
        
        return true;
    }//end checkForUpdates
    
    // Removes the cached items that are outside the given dates and returns their ids
    public final ArrayList findItemIdsOutsideDates(String folderId, DateTime daysReference, DateTime daysSpanReference) {
        // Deletes every row newer than daysReference or older than daysSpanReference, together
        // with its attachments and search row, and returns the ids whose row delete succeeded.
        String[] columns = {Constants.DATABASE_COLUMN_ITEMID};
        ArrayList items = null;
        StringBuilder whyClauseBuilder;
        
        Cursor cursor = null;
        
        // Null is returned, not an empty list, when both dates are null, for the outbox, when no
        // row matches, and when an exception happens before the list is created.
        if (daysReference == null && daysSpanReference == null) {
            Log.e(Constants.TAG, "All input dates are invalid");
            return items;
        }
        
        try {
            dbLock.acquire();
            final String tableName = getTableForFolder(folderId);
            
            // The outbox table has no emailDate column, so the date filter cannot apply to it.
            if (Constants.DATABASE_OUTBOX_CACHE_TABLE.equals(tableName)) {
                Log.e(Constants.TAG, "This method won't work on outbox");
                return items;
            }//end if
            
            // With daysReference 1000 and daysSpanReference 500 the clause is 'emailDate > 1000 OR
            // emailDate < 500': a row at 700 stays, rows at 1200 and 300 are removed. With one
            // date null only the other half is used.
            whyClauseBuilder = new StringBuilder();
            
            if (daysReference != null) {
                whyClauseBuilder.append(Constants.DATABASE_COLUMN_EMAIL_DATE);
                whyClauseBuilder.append(" > ");
                whyClauseBuilder.append(daysReference.getMillis());
            }//end if
            
            if (daysSpanReference != null) {
                if (whyClauseBuilder.length() > 0) {
                    whyClauseBuilder.append(" OR ");
                }//end if
                
                whyClauseBuilder.append(Constants.DATABASE_COLUMN_EMAIL_DATE);
                whyClauseBuilder.append(" < ");
                whyClauseBuilder.append(daysSpanReference.getMillis());
            }
            
            final SQLiteDatabase db = getWritableDatabase();
            cursor = db.query(tableName, columns, whyClauseBuilder.toString(), null, null, null, null, null);
            
            if (cursor.getCount() <= 0) {
                return items;
            }
            
            // The ids are copied out and the cursor closed before any delete, so the deletes do
            // not run while a cursor over the same table is open.
            final ArrayList tempIDs = new ArrayList(cursor.getCount());
            cursor.moveToFirst();
            
            while (!cursor.isAfterLast()) {
                tempIDs.add(cursor.getString(0));
                cursor.moveToNext();
            }
            
            cursor.close();
            
            items = new ArrayList(tempIDs.size());
            
            final Iterator itItems = tempIDs.iterator();
            
            while (itItems.hasNext()) {
                final String itemId = (String)itItems.next();
                
                // Only ids whose row delete hit exactly one row are reported; attachment and
                // search cleanup happen either way.
                if (deleteItemRows(db, folderId, itemId))
                    items.add(itemId);
            }//end while
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return items;
    }//end findItemIdsOutsideDates
    
    /**
     * Locked wrapper around the full check (body, rpmsg row, attachment rows), unlike the
     * presence-only check that checkForUpdates uses. False on any error.
     */
    public final boolean isItemComplete(String itemId, String folderId) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getReadableDatabase();
            result = isItemComplete(db, itemId, folderId, false);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end isItemComplete
    
    /**
     * With queryOnlyGuid it reports whether exactly one row has the id. Otherwise it reports
     * whether the row is ready to display: a protected row needs its rpmsg row, any other row
     * needs a body, and a row flagged with attachments also needs at least one attachment row.
     * Zero rows, several rows or any exception give false.
     */
    private boolean isItemComplete(SQLiteDatabase db, String itemId, String folderId, boolean queryOnlyGuid) {
        boolean result = false;
        final String whyClause = Constants.DATABASE_COLUMN_ITEMID + "= ?";
        // buildLimitClause(0, 0) is null, so no LIMIT is applied; in the mail tables the itemId
        // primary key keeps the count at 0 or 1.
        final String limitClause = buildLimitClause(0, 0);
        final String[] columns;
        String tableName = null;
        
        Cursor cursor = null;
        
        if (queryOnlyGuid)
            columns = new String[] { Constants.DATABASE_COLUMN_ITEMID };
        else
            columns = new String[] { Constants.DATABASE_COLUMN_ITEMID, Constants.DATABASE_COLUMN_BODY, 
                                        Constants.DATABASE_COLUMN_IS_ENCRYPTED, Constants.DATABASE_COLUMN_HAS_ATTACHMENTS };
        
        try {
            tableName = getTableForFolder(folderId);
            cursor = db.query(tableName, columns, whyClause, new String[] {itemId}, null, null, Constants.DATABASE_COLUMN_EMAIL_DATE + " DESC", limitClause);
            
            if (queryOnlyGuid) {
                switch (cursor.getCount()) {
                case 0:
                    result = false;
                    break;
                    
                case 1:
                    result = true;
                    break;
                    
                default:
                    result = false;
                    Log.e(Constants.TAG, "Failed to query table" + tableName + "for details of email. Count error = " + cursor.getCount());
                    break;
                }
            }
            else {
                switch (cursor.getCount()) {
                case 0:
                    result = false;
                    break;
                    
                case 1:
                    cursor.moveToFirst();
                    
                    // Protected mail counts as complete only with exactly one rpmsg row; its body
                    // and attachment flag are not checked.
                    if (cursor.getInt(cursor.getColumnIndex(Constants.DATABASE_COLUMN_IS_ENCRYPTED)) == 1) {
                        result = hasRpmsg(db, itemId);
                    }//end if
                    else if (cursor.getString(cursor.getColumnIndex(Constants.DATABASE_COLUMN_BODY)) == null) {
                        result = false;
                    }
                    else if (cursor.getInt(cursor.getColumnIndex(Constants.DATABASE_COLUMN_HAS_ATTACHMENTS)) == 1) {
                        if (hasAttachmentRows(db, itemId))
                            result = true;
                        else {
                            result = false;
                            Log.e(Constants.TAG, "Mail has attachments, but no attachments were found");
                        }
                    }
                    else {
                        result = true;
                    }
                    break;
                    
                default:
                    result = false;
                    Log.e(Constants.TAG, "Failed to query table" + tableName + "for details + body of email. Count error = " + cursor.getCount());
                    break;
                }
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }//end isItemComplete
    
    // Removes every cached item of the folder and returns the ids that were removed
    public final ArrayList clearFolder(String folderId) {
        // The permit is held for the whole walk, so no other cache call can add rows to the folder
        // halfway through.
        ArrayList itemIds = new ArrayList();
        
        try { 
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            // Returns the removed ids newest first for mail folders (the outbox walk is unordered),
            // or an empty list on error.
            collectItemIds(db, folderId, itemIds);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return itemIds;
    }//end clearFolder
    
    /**
     * Lists every id in the folder's table, then deletes each through deleteItemRows and adds to
     * itemIds only those whose row delete hit exactly one row. Outbox rows are read by GUID with
     * no ORDER BY; mail rows newest first.
     */
    private void collectItemIds(SQLiteDatabase db, String folderId, ArrayList itemIds) {
        final boolean isOutbox = Constants.OUTBOX_EWS_FOLDER_ID.equals(folderId);
        final ArrayList cachedIds = new ArrayList();
        String[] columns;
        String orderBy;
        
        Cursor cursor = null;
        
        try {
            String cacheTable = getTableForFolder(folderId);
            if (isOutbox) {
                columns = new String[] {Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID};
                orderBy = null;
            }
            else {
                columns = new String[] {Constants.DATABASE_COLUMN_ITEMID};
                orderBy = Constants.DATABASE_COLUMN_EMAIL_DATE + " DESC";
            }
            
            cursor = db.query(cacheTable, columns, null, null, null, null, orderBy, null);
            cursor.moveToFirst();
            
            while (!cursor.isAfterLast()) {
                final String itemId = cursor.getString(0);
                // Null ids are skipped here, so such rows stay in the table.
                if (itemId != null) cachedIds.add(itemId);
                cursor.moveToNext();
            }
            
            // Empty table: the early return still passes through finally, which closes the cursor.
            if (cachedIds.isEmpty()) {
                return;
            }
            
            cursor.close();
            cursor = null;
            
            final Iterator itItemIds = cachedIds.iterator();
            while (itItemIds.hasNext()) {
                final String itemId = (String)itItemIds.next();
                
                if (deleteItemRows(db, folderId, itemId)) {
                    itemIds.add(itemId);
                }
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }//end collectItemIds
    
    // Removes the cached items between the dates that are not in knownItemIds and returns their ids
    public final ArrayList findItemIdsMissing(String folderId, ArrayList knownItemIds, DateTime newer, DateTime older) {
        // Deletes rows dated strictly between older and newer whose ids are not in knownItemIds,
        // and returns the ids whose row delete succeeded.
        String[] columns = {Constants.DATABASE_COLUMN_ITEMID};
        ArrayList items = null;
        
        // newer must be at or after older; otherwise, or with a null date, null is returned before
        // the lock is taken.
        if (newer == null || older == null || newer.getMillis() < older.getMillis()) {
            Log.e(Constants.TAG, "Input dates are invalid");
            return items;
        }
        
        Cursor cursor = null;
        
        try {
            dbLock.acquire();
            final String tableName = getTableForFolder(folderId);
            
            if (Constants.DATABASE_OUTBOX_CACHE_TABLE.equals(tableName)) {
                Log.e(Constants.TAG, "This method won't work on outbox");
                return items;
            }//end if
            
            final long newerTime = newer.getMillis();
            final long olderTime = older.getMillis();
            // Both bounds are exclusive. Example: newer 2000 and older 1000 give 'emailDate < 2000
            // AND emailDate > 1000', so rows dated exactly 1000 or 2000 are kept even if they are
            // not listed.
            final String whyClause = Constants.DATABASE_COLUMN_EMAIL_DATE + " < " + newerTime + " AND " + Constants.DATABASE_COLUMN_EMAIL_DATE + " > " + olderTime;
            
            final SQLiteDatabase db = getWritableDatabase();
            cursor = db.query(tableName, columns, whyClause, null, null, null, null, null);
            
            if (cursor.getCount() <= 0) {
                return items;
            }
            
            final ArrayList missingIds = new ArrayList();
            
            while (cursor.moveToNext()) {
                // knownItemIds.contains scans the list, so the cost grows with the number of rows
                // times the number of known ids.
                if (!knownItemIds.contains(cursor.getString(0))) {
                    missingIds.add(cursor.getString(0));
                }//end if
            }//end while
            
            cursor.close();
            
            items = new ArrayList(missingIds.size());
            
            final Iterator itItems = missingIds.iterator();
            while (itItems.hasNext()) {
                final String itemId = (String)itItems.next();
                
                if (deleteItemRows(db, folderId, itemId))
                    items.add(itemId);
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return items;
    }//end findItemIdsMissing
    
    /**
     * Finds cached ids missing from a listing and deletes them, adding the deleted ids to items.
     * In the outbox, every unlisted row goes. In a mail folder, rows are walked newest first and
     * only unlisted rows after the first listed id are removed, up to the last listed id. Rows
     * newer or older than the listed range are kept.
     */
    private void collectMissingItemIds(SQLiteDatabase db, ArrayList emailIdsSeen, String folderId, ArrayList items) {
        final boolean isOutbox = Constants.OUTBOX_EWS_FOLDER_ID.equals(folderId);
        // With zero or one listed id a mail folder has no range to compare against, so nothing is
        // removed; the outbox has no such limit.
        if (!isOutbox && emailIdsSeen.size() <= 1) {
            return; 
        }//end if
        
        String[] columns;
        String orderBy = null;
        final ArrayList entriesToDelete = new ArrayList();
        
        Cursor cursor = null;
        
        try {
            String tableName = getTableForFolder(folderId);
            
            if (isOutbox) {
                columns = new String[] { Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID };
            } else {
                columns = new String[] { Constants.DATABASE_COLUMN_ITEMID };
                orderBy = Constants.DATABASE_COLUMN_EMAIL_DATE + " DESC";
            }
            
            cursor = db.query(tableName, columns, null, null, null, null, orderBy, null);
            cursor.moveToFirst();
            String itemId = "";
            
            // Outbox: every row whose GUID is not listed is removed, whatever its creation date.
            if (isOutbox) {
                while (!cursor.isAfterLast()) {
                    itemId = cursor.getString(0);
                    
                    if (!emailIdsSeen.contains(itemId)) {
                        entriesToDelete.add(itemId);
                    }
                    
                    cursor.moveToNext();
                }//end while
            } else {
                // Only items older than the first seen one and not seen are removed
                boolean isBehind = false;
                
                // Example: stored newest first A, B, C, D, E and listed [B, D]. A is kept because
                // the walk is not yet behind a listed id, B is consumed, C is removed, D empties
                // the list and ends the walk, and E is kept.
                while (!cursor.isAfterLast()) {
                    itemId = cursor.getString(0);
                    int saveMe = emailIdsSeen.indexOf(itemId);
                    if (saveMe != -1) {
                        // Removing matched ids changes the caller's list, so after this call
                        // checkForUpdates' seen list holds only ids that were not cached.
                        emailIdsSeen.remove(saveMe);
                        // The walk stops once every listed id has been matched, leaving older rows
                        // untouched.
                        if (emailIdsSeen.isEmpty()) break;
                        
                        isBehind = true;
                    }
                    else if (isBehind) entriesToDelete.add(itemId);
                    cursor.moveToNext();
                }
            }//end else
            
            // The cursor is closed before the deletes, and set to null so the finally block does
            // not close it again.
            if (!entriesToDelete.isEmpty()) {
                cursor.close();
                cursor = null;
                
                for (final Object entry : entriesToDelete) {
                    final String entryStr = (String)entry;
                    
                    if (deleteItemRows(db, folderId, entryStr))
                        items.add(entryStr);
                }//end foreach
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }//end collectMissingItemIds
    
    /**
     * Locked wrapper; true only when exactly one row was deleted from the folder's table.
     */
    public final boolean deleteItem(String folderId, String itemId) {
        boolean result=false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = deleteItemRows(db, folderId, itemId);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end deleteItem
    
    /**
     * Deletes one item's row from the folder's table, along with its attachment rows, their files
     * and its search row. Outbox items are matched by GUID, and their attachment rows are not
     * touched. The search row is deleted whether or not the main delete succeeded. Returns true
     * only when exactly one row left the table.
     */
    private boolean deleteItemRows(SQLiteDatabase db, String folderId, String itemId) {
        final boolean isOutbox = Constants.OUTBOX_EWS_FOLDER_ID.equals(folderId);
        final String guidName = isOutbox ? Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID : Constants.DATABASE_COLUMN_ITEMID;
        final String whyClause = guidName + "= ?";
        boolean result = false;
        
        try {
            String tableName = getTableForFolder(folderId);
            
            // Attachments are cleared before the mail row goes, while the item id still identifies
            // its rows.
            if (!isOutbox && hasAttachmentRows(db, itemId)) {
                deleteAttachmentsOfItem(db, itemId);
            }//end if
            
            if (db.delete(tableName, whyClause, new String[] {itemId}) != 1) {
                Log.e(Constants.TAG, "Failed to delete item " + itemId.hashCode() + " on table " + tableName);
                result = false;
            }//end if
            else {
                result = true;
            }
            
            // Runs even after a failed row delete, so a search row cannot keep pointing at an item
            // with no row.
            deleteSearchRow(db, itemId);
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end deleteItemRows
    
    /**
     * Returns the stored file names of an item's attachments, an empty list when there are none,
     * or null when the query fails. With a null or empty itemId the query has no filter and
     * returns the file names of every attachment row. Takes no lock.
     */
    public static ArrayList getAttachmentDirectories(SQLiteDatabase db, String itemId) {
        String whyClause = null;
        String[] whyArgs = null;
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR};
        ArrayList attachFolders = null;
        
        if (itemId != null && !itemId.isEmpty()) {
            whyClause = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
            whyArgs = new String[] {itemId};
        }//end if
        
        Cursor cursor = null;
        
        try {
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, whyClause, whyArgs, null, null, null);
            
            if (cursor != null) {
                attachFolders = new ArrayList(cursor.getCount());
                
                while (cursor.moveToNext()) {
                    attachFolders.add(cursor.getString(cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR)));
                }
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }//end if
        }
        
        return attachFolders;
    }//end getAttachmentDirectories
    
    /**
     * Removes an item's attachment rows, then the files they named. Returns true when there was
     * nothing to delete (an empty list or a failed lookup) or when rows were deleted, even if some
     * files could not be. Returns false when the row delete removed nothing or an exception
     * occurred.
     */
    private boolean deleteAttachmentsOfItem(SQLiteDatabase db, String itemId) {
        boolean result = false;
        
        try {
            // The file names are read before the rows are deleted, because the rows are the only
            // record of them.
            final ArrayList directories = getAttachmentDirectories(db, itemId);
            if (directories != null && directories.size() > 0) {
                
                final String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
                final int numRowsDeleted = db.delete(Constants.DATABASE_ATTACHMENTS_TABLE, where, new String[] {itemId});
                
                if (numRowsDeleted <= 0) {
                    Log.e(Constants.TAG, "Failed to delete attachment records for item " + itemId.hashCode());
                    result = false;
                }//end if
                else {
                    result = true;
                    
                    // Files are stored flat in files/Attachments under the names kept in the rows.
                    final File folder = new File(context.getFilesDir(), Constants.ATTACHMENTS_DIRECTORY);
                    
                    if (folder.exists() && folder.isDirectory()) {
                        for (final Object entry : directories) {
                            final String entryStr = (String)entry;
                            
                            // A file that cannot be deleted is only logged; the rows are already
                            // gone at this point.
                            final boolean fileDeleted = new File(folder, entryStr).delete();
                            if (!fileDeleted) {Log.e(Constants.TAG, "Failed to delete attachments file: " + entryStr);}
                        }//end foreach
                        
                        result = true;
                    }//end if
                    else {
                        Log.e(Constants.TAG, "Failed to get attachments directory");
                        result = true;
                    }
                }
            }//end if
            else {result = true;} // No attachments to delete
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        return result;
    }//end deleteAttachmentsOfItem
    
    /**
     * Locked wrapper around insertAttachments; true when at least one attachment row was added.
     */
    public final boolean saveAttachments(String itemId, ArrayList attachments) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getWritableDatabase();
            result = insertAttachments(db, itemId, attachments);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        return result;
    }//end saveAttachments
    
    /**
     * Stores new attachments for an item. An attachment already recorded with the same MIME type,
     * item id and file name is skipped. Each remaining one is written to a new file and then
     * recorded in a row. Returns true when at least one row was inserted.
     */
    private boolean insertAttachments(SQLiteDatabase db, String itemId, ArrayList attachments) {
        boolean hasInsertWork = false;
        boolean result = false;
        String dataDirectory = "";
        Attachment attachment = null;
        final ArrayList operations = new ArrayList();
        
        try {
            Iterator itAttachments = attachments.iterator();
            
            while (itAttachments.hasNext()) {
                attachment = (Attachment) itAttachments.next();
                // Duplicates are checked before the transaction starts, so a repeated call with
                // the same list inserts nothing and returns false.
                if (attachmentExists(db, itemId, attachment.fileName, attachment.mimeType)) {
                    Log.w(Constants.TAG, "Attachment already on the database: " + attachment.fileName);
                }
                else {
                    operations.add(attachment);
                }//end else
            }//end while
            
            if (operations.size() > 0) {
                // hasInsertWork records that a transaction was begun, so the finally block ends
                // only a transaction that exists.
                db.beginTransaction();
                hasInsertWork = true;
                itAttachments = operations.iterator();
                
                while (itAttachments.hasNext()) {
                    attachment = (Attachment) itAttachments.next();
                    // Each file is written before its row is inserted; only the row inserts belong
                    // to the transaction.
                    dataDirectory = writeAttachmentFile(attachment.data);
                    
                    if (dataDirectory != null) {
                        final ContentValues vals = new ContentValues();
                        vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID, itemId);
                        vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_NAME, attachment.fileName);
                        // The MIME type goes into the content id column. attachmentExists matches
                        // on it, getAttachments returns it as the second Attachment argument, and
                        // countNonEmbeddedAttachments reads it to decide what counts.
                        vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID, attachment.mimeType);
                        vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR, dataDirectory);
                        
                        if (db.insertOrThrow(Constants.DATABASE_ATTACHMENTS_TABLE, null, vals) == -1L) {
                            Log.e(Constants.TAG, "An error occurred while inserting attachment " + attachment.fileName);
                        }
                        else {
                            result = true;
                        }
                    }//end if
                    else {
                        Log.e(Constants.TAG, "Failed to save attachment.");
                    }
                }//end while
                
                // Committed even when some files or rows failed, so the rows that worked are kept.
                db.setTransactionSuccessful();
            }//end if
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // endTransaction is called only when beginTransaction ran.
            if (hasInsertWork) {
                db.endTransaction();
            }
        }
        return result;
    }//end insertAttachments
    
    /**
     * True when a row with this content id, item id and name exists. The argument array follows
     * the order of the where: content id, item id, then name.
     */
    private static boolean attachmentExists(SQLiteDatabase db, String itemId, String name, String contentType) {
        boolean result = false;
        String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID};
        String where = Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID + "= ? AND " + Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ? AND " + Constants.DATABASE_COLUMN_ATTACHMENT_NAME + "= ?";
        Cursor cursor = null;
        
        try {
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {contentType, itemId, name}, null, null, null);
            if (cursor != null) {
                result = cursor.getCount() > 0;
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }//end attachmentExists
    
    /**
     * Locked wrapper around hasAttachmentRows.
     */
    public final boolean hasAttachments(String itemId) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getWritableDatabase();
            result = hasAttachmentRows(db, itemId);
        }//end try
        catch (Exception e) {e.printStackTrace();}
        finally {dbLock.release();}
        
        return result;
    }//end hasAttachments
    
    /**
     * True when any attachment row exists for the id, including an rpmsg row. False on any error.
     */
    private static boolean hasAttachmentRows(SQLiteDatabase db, String itemId) {
        boolean result = false;
        String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
        String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_NAME};
        Cursor cursor = null;
        
        try {
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {itemId}, null, null, null, null);
            
            // The cursor is checked for being closed before its count is read.
            if (cursor.isClosed()) {
                Log.e(Constants.TAG, "Query is still closed");
                result = false;
            }
            else {
                result = cursor.getCount() > 0;
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }//end hasAttachmentRows
    
    /**
     * Returns an Attachment for every row of the item whose name is set and whose file has
     * content, with the file bytes read from disk. Rows that fail those checks are logged and left
     * out, so the list can be shorter than the row count, and it is empty when nothing qualifies.
     */
    public final ArrayList getAttachments(String itemId) {
        Cursor cursor = null;
        final String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID, Constants.DATABASE_COLUMN_ATTACHMENT_NAME, Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID, Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR};
        final ArrayList attachments = new ArrayList();
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {itemId}, null, null, null, null);
            
            if (cursor.isClosed()) {
                Log.e(Constants.TAG, "Query is still closed");
            }
            else if (cursor.getCount() <= 0) {
                Log.w(Constants.TAG, "No attachments");
            }
            else {
                cursor.moveToFirst();
                final int attachmentNameIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_NAME);
                final int bodyIdIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID);
                final int contentDirIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR);
                String name = null;
                
                while (!cursor.isAfterLast()) {
                    name = cursor.getString(attachmentNameIndex);
                    String bodyId = cursor.getString(bodyIdIndex);
                    // readAttachmentFile sizes its buffer by the file length, so a missing file
                    // gives a zero-length array and the check below skips the row.
                    byte[] data = readAttachmentFile(cursor.getString(contentDirIndex));
                    
                    if (name != null && name.length() > 0 && data.length > 0) {
                        // A null content id becomes an empty string in the Attachment.
                        if (bodyId == null) bodyId = "";
                        attachments.add(new Attachment(name, bodyId, data));
                    }
                    else {
                        Log.e(Constants.TAG, "Failed to add attachment");
                    }
                    
                    cursor.moveToNext();
                }//end while
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        return attachments;
    }//end getAttachments
    
    /**
     * Counts attachment rows that lack a name or a content id; a row with both is treated as
     * embedded and only logged. Rows from insertAttachments carry the MIME type as content id, so
     * a named one with a type is not counted, while the rpmsg row, which has no content id, is
     * counted.
     */
    private static int countNonEmbeddedAttachments(SQLiteDatabase db, String itemId) {
        final String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_NAME, Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID};
        Cursor cursor = null;
        int count = 0;
        
        try {
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {itemId}, null, null, null, null);
            
            if (cursor.isClosed()) {
                Log.e(Constants.TAG, "Query is still closed");
                count = 0;
            }
            else {
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
                // skipped and 0 is returned.
                cursor.moveToFirst();
                final int nameIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_NAME);
                final int contentIdIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_ID);
                count = 0;
                
                while (!cursor.isAfterLast()) {
                    final String name = cursor.getString(nameIndex);
                    final String contentId = cursor.getString(contentIdIndex);
                    
                    // Both values must be non-empty for a row to be taken as embedded; one missing
                    // value is enough to count it.
                    if (name != null && name.length() > 0 && contentId != null && contentId.length() > 0) {
                        Log.d(Constants.TAG, "attachment embedded");
                    }
                    else {
                        ++count;
                    }
                    
                    cursor.moveToNext();
                }//end while
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return count;
    }//end countNonEmbeddedAttachments
    
    /**
     * Fills body, rpmsgId and the attachment flag of an existing row, but only while the full
     * completeness check still fails. A complete item is left untouched and false is returned.
     * True only when exactly one row was updated.
     */
    public final boolean updateEmailBody(MailMessage item, String folderId) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final String where = Constants.DATABASE_COLUMN_ITEMID + "= ?";
            final SQLiteDatabase db = getWritableDatabase();
            
            // The full check is used, so an item whose rows are already complete is not
            // overwritten by a later fetch.
            if (!isItemComplete(db, item.uniqueId, folderId, false)) {
                final ContentValues vals = new ContentValues();
                
                vals.put(Constants.DATABASE_COLUMN_BODY, item.body);
                vals.put(Constants.DATABASE_COLUMN_RPMSG_ID, item.rawBytes);
                // A Boolean is stored as 1 or 0, which matches the == 1 test in isItemComplete.
                vals.put(Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, item.hasAttachments);
                
                // The table is resolved inside the call, so an unknown folder throws, is caught,
                // and gives false.
                final int rowId = db.update(getTableForFolder(folderId), vals, where, new String[] {item.uniqueId});
                
                if (rowId != 1) {
                    Log.e(Constants.TAG, "Failed to update cache item " + item.uniqueId.hashCode());
                }//end if
                else {
                    result = true;
                }//end else
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end updateEmailBody
    
    /**
     * Builds a mail table row from a MailMessage and copies the mls-mark-name, mls-mark-id and
     * mls-msg-guid headers into their columns. body and rpmsgId are left out. item.date must not
     * be null, because getMillis on null throws and saveEmailDetails then reports false.
     */
    private static ContentValues toEmailValues(MailMessage item) {
        final ContentValues vals = new ContentValues();
        
        final Map headers = item.headers;
        String headerMarkIdStr = null;
        String headerMarkName = null;
        String headerMsgGuid = null;
        int headerMarkId = 0;
        
        if (headers != null) {
            headerMarkName = (String) headers.get(Constants.MLS_HEADER_MARK_NAME);
            headerMsgGuid = (String) headers.get(Constants.MLS_HEADER_MSG_GUID);
            headerMarkIdStr = (String) headers.get(Constants.MLS_HEADER_MARK_ID);
            
            // Mark id parsing: '12' gives 12, while an absent, empty or non-numeric value gives 0.
            // readEmailRow later turns a stored 0 back into the string '0'.
            if (headerMarkIdStr != null && headerMarkIdStr.length() > 0) {
                try {
                    headerMarkId = Integer.valueOf((String) headers.get(Constants.MLS_HEADER_MARK_ID));
                }
                catch (NumberFormatException numfe) {
                    Log.w("DatabaseHelper", Constants.MLS_HEADER_MARK_ID + " is not a valid int, value found: " + headerMarkIdStr);
                    headerMarkId = 0;
                }
            }
        }
        
        vals.put(Constants.DATABASE_COLUMN_ITEMID, item.uniqueId);
        vals.put(Constants.DATABASE_COLUMN_ITEM_CLASS, item.itemClass);
        // Booleans are stored as 1 or 0, and every reader tests for == 1.
        vals.put(Constants.DATABASE_COLUMN_IS_ENCRYPTED, item.flagged ? 1 : 0);
        vals.put(Constants.DATABASE_COLUMN_IS_READ, item.isRead ? 1 : 0);
        vals.put(Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, item.hasAttachments ? 1 : 0);
        vals.put(Constants.DATABASE_COLUMN_CHANGEKEY, item.changeKey);
        vals.put(Constants.DATABASE_COLUMN_EMAIL_DATE, item.date.getMillis());
        // The senderName column is filled from summary, and readEmailRow reads it back into
        // summary.
        vals.put(Constants.DATABASE_COLUMN_SENDER_NAME, item.summary);
        vals.put(Constants.DATABASE_COLUMN_BODY_PREVIEW, item.preview);
        vals.put(Constants.DATABASE_COLUMN_FROM_EMAIL, item.sender);
        vals.put(Constants.DATABASE_COLUMN_TO_EMAILS, item.recipient);
        vals.put(Constants.DATABASE_COLUMN_CC_EMAILS, item.cc);
        vals.put(Constants.DATABASE_COLUMN_SUBJECT, item.subject);
        
        vals.put(Constants.DATABASE_COLUMN_HDR_MARK_NAME, headerMarkName);
        vals.put(Constants.DATABASE_COLUMN_HDR_MARK_ID, headerMarkId);
        vals.put(Constants.DATABASE_COLUMN_HDR_MSG_GUID, headerMsgGuid);
        
        return vals;
    }//end toEmailValues
    
    /**
     * Reads one outbox row by GUID into a MailItem. Null when no row or several rows match, or on
     * error.
     */
    public final MailItem getOutboxItem(String guid) {
        
        String[] columns = new String[] {Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC , 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC, Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND, Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML};
        
        Cursor cursor = null;
        MailItem item = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            
            final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
            cursor = db.query(Constants.DATABASE_OUTBOX_CACHE_TABLE, columns, where, new String[] {guid}, null, null, null);
            
            // A count other than 1 is treated as failure, so duplicate GUIDs make the item
            // unreadable through this method.
            if (cursor.getCount() != 1) {
                Log.e(Constants.TAG, "Failed to get outbox details for item " + guid.hashCode());
            }
            else {
                cursor.moveToFirst();
                item = readOutboxItem(cursor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return item;
    }//end getOutboxItem
    
    /**
     * Locked wrapper around fetchEmail.
     */
    public final MailMessage getEmail(String folderId, String itemId) {
        MailMessage item = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            item = fetchEmail(db, folderId, itemId);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return item;
    }//end getEmail
    
    /**
     * Reads one mail row by id from the folder's table. Null unless exactly one row matches. Takes
     * no lock, so callers must already hold dbLock.
     */
    private MailMessage fetchEmail(SQLiteDatabase db, String folderId, String itemId) {
        
        String[] columns = new String[] {Constants.DATABASE_COLUMN_ITEMID, Constants.DATABASE_COLUMN_ITEM_CLASS, Constants.DATABASE_COLUMN_IS_ENCRYPTED, 
                                                            Constants.DATABASE_COLUMN_IS_READ, Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, Constants.DATABASE_COLUMN_CHANGEKEY, 
                                                            Constants.DATABASE_COLUMN_EMAIL_DATE, Constants.DATABASE_COLUMN_SENDER_NAME, Constants.DATABASE_COLUMN_BODY_PREVIEW, 
                                                            Constants.DATABASE_COLUMN_FROM_EMAIL, Constants.DATABASE_COLUMN_TO_EMAILS, Constants.DATABASE_COLUMN_CC_EMAILS, 
                                                            Constants.DATABASE_COLUMN_SUBJECT, Constants.DATABASE_COLUMN_HDR_MARK_NAME, Constants.DATABASE_COLUMN_HDR_MARK_ID, 
                                                            Constants.DATABASE_COLUMN_HDR_MSG_GUID, Constants.DATABASE_COLUMN_BODY, Constants.DATABASE_COLUMN_RPMSG_ID};
        
        String where = Constants.DATABASE_COLUMN_ITEMID + "= ?";
        Cursor cursor = null;
        MailMessage item = null;
        
        try {
            final String tableName = getTableForFolder(folderId);
            cursor = db.query(tableName, columns, where, new String[] {itemId}, null, null, null);
            
            // The itemId primary key makes a count above 1 impossible in a mail table, so in
            // practice this branch means the row is missing.
            if (cursor.getCount() != 1) {
                Log.e(Constants.TAG, "Failed to get specified email details for item " + itemId.hashCode());
            }
            else {
                cursor.moveToFirst();
                item = readEmailRow(cursor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return item;
    }//end fetchEmail
    
    /**
     * Returns the bytes of the item's rpmsg file, or null when there is not exactly one rpmsg row,
     * when the stored file name is null or empty, or on error. A row whose file is missing yields
     * an empty array rather than null.
     */
    public final byte[] getRpmsgBytes(String itemId) {
        String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR};
        // The rpmsg name constant is quoted straight into the SQL; only itemId is bound.
        String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + " = ? AND " + Constants.DATABASE_COLUMN_ATTACHMENT_NAME + " = '" + Constants.RPMSG_FILE_NAME + "'";
        Cursor cursor = null;
        byte[] result = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {itemId}, null, null, null);
            
            // More than one rpmsg row for an item is treated the same as none.
            if (cursor == null || cursor.getCount() != 1) {
                result = null;
                Log.d(Constants.TAG, "RPMSG not found");
            }
            else {
                cursor.moveToFirst();
                
                // Read bytes from disk
                final String directory = cursor.getString(cursor.getColumnIndex(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR));
                if (directory == null) {
                    result = null;
                    Log.e(Constants.TAG, "RPMSG directory is null");
                }
                else if (directory.isEmpty()) {
                    result = null;
                    Log.e(Constants.TAG, "RPMSG directory for is empty");
                }
                else {
                    result = readAttachmentFile(directory);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return result;
    }//end getRpmsgBytes
    
    /**
     * Fetches the outbox rows for the given GUIDs in one OR query, oldest creation date first.
     * GUIDs with no row are simply absent. An empty result becomes an empty list, never null.
     */
    public final ArrayList getOutboxItems(ArrayList guids) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC , 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC, Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND, Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML};
        
        ArrayList outboxItems = null;
        final StringBuilder guidWhyClause = new StringBuilder();
        final ArrayList<String> guidArgs = new ArrayList<String>();
        Cursor cursor = null;
        
        try {
            dbLock.acquire();
            SQLiteDatabase db = getReadableDatabase();
            
            final Iterator itGuids = guids.iterator();
            while (itGuids.hasNext()) {
                final String outboxGuid = (String)itGuids.next();
                if (guidWhyClause.length() > 0) guidWhyClause.append(" OR ");
                // One placeholder per GUID. Example: two GUIDs give 'GUID= ? OR GUID= ?' with both
                // values bound.
                guidWhyClause.append(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?");
                guidArgs.add(outboxGuid);
            }//end while
            
            // Sorted by creation date ascending, so the oldest draft comes first in the returned
            // list.
            cursor = db.query(Constants.DATABASE_OUTBOX_CACHE_TABLE, columns, guidWhyClause.toString(), guidArgs.toArray(new String[guidArgs.size()]), null, null, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE + " ASC");
            
            if (cursor.getCount() <= 0) {
                outboxItems = null;
                Log.e(Constants.TAG, "Failed to get items");
            }
            else {
                outboxItems = new ArrayList(cursor.getCount());
                cursor.moveToFirst();
                
                while (!cursor.isAfterLast()) {
                    outboxItems.add(readOutboxItem(cursor));
                    cursor.moveToNext();
                }//end while
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        if (outboxItems == null) {
            outboxItems = new ArrayList();
        }
        
        return outboxItems;
    }//end getOutboxItems
    
    /**
     * Locked wrapper around queryOutboxPage; never returns null.
     */
    public final ArrayList getOutboxPage(int offset, int limit) {
        ArrayList outboxPage = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            outboxPage = queryOutboxPage(db, offset, limit);
        }
        catch (Exception e) {
            e.printStackTrace();
            outboxPage = null;
        }
        finally {dbLock.release();}
        
        if (outboxPage == null) {
            outboxPage = new ArrayList();
        }
        return outboxPage;
    }//end getOutboxPage
    
    /**
     * Reads a page of the outbox with no ORDER BY and returns it reversed, last cursor row first.
     * With limit 0 the whole table is read. An empty table or an error gives an empty list.
     */
    private static ArrayList queryOutboxPage(SQLiteDatabase db, int offset, int limit) {
        ArrayList outboxEmails = null;
        final String[] columns = new String[] {
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT, Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID, Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC , 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC, Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY, Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND, Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW, 
                                                            Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML
        };
        
        Cursor cursor = null;
        
        // A limit of 0 gives no LIMIT clause at all, whatever the offset.
        final String limitClause = buildLimitClause(offset, limit);
        
        try {
            cursor = db.query(Constants.DATABASE_OUTBOX_CACHE_TABLE, columns, null, null, null, null, null, limitClause);
            if (cursor.getCount() <= 0) {
                Log.e(Constants.TAG, "No items were found on outbox");
            }
            else {
                outboxEmails = new ArrayList(cursor.getCount());
                // Walking from moveToLast back to before the first row reverses the order in which
                // the query returned the rows.
                cursor.moveToLast();
                
                while (!cursor.isBeforeFirst()) {
                    outboxEmails.add(readOutboxItem(cursor));
                    cursor.moveToPrevious();
                }
            }    
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if (outboxEmails == null) {
            outboxEmails = new ArrayList();
        }
        return outboxEmails;
    }//end queryOutboxPage
    
    /**
     * Maps an outbox row onto MailItem. position holds send attempts, uniqueId the original mail
     * id, body2 the last send error. addOutboxItem writes the same pairs except the HTML body.
     */
    private static MailItem readOutboxItem(Cursor cursor) {
        final MailItem item = new MailItem();
        int columnIndex = 0;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID);
        item.itemId = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE);
        item.itemType = cursor.getInt(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS);
        item.position = cursor.getInt(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID);
        item.markId = cursor.getInt(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME);
        item.markName = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE);
        final long emailDateLong = cursor.getLong(columnIndex);
        item.date = new DateTime(emailDateLong);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID);
        item.uniqueId = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW);
        item.preview = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM);
        item.sender = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO);
        item.recipient = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC);
        item.cc = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC);
        item.bcc = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT);
        item.subject = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY);
        item.body = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND);
        item.body2 = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML);
        item.outboxBody = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT);
        item.hasAttachments = cursor.getInt(columnIndex) != 0;
        
        return item;
    }//end readOutboxItem
    
    /**
     * Locked wrapper around queryItems; an exception gives an empty list rather than null.
     */
    public final ArrayList getItems(String folderId, int offset, int limit, boolean isOnlyProtected) {
        ArrayList items = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            items = queryItems(db, folderId, offset, limit, isOnlyProtected);
        }
        catch (Exception e) {
            e.printStackTrace();
            items = new ArrayList();
        }
        finally {dbLock.release();}
        
        return items;
    }//end getItems
    
    /**
     * Reads a page of a folder's mail, newest first, optionally only protected mail. Offset and
     * limit go through buildLimitClause. Example: offset 15 and limit 15 give '15, 15', which
     * skips the 15 newest and returns the next 15. Never returns null.
     */
    private ArrayList queryItems(SQLiteDatabase db, String folderId, int offset, int limit, boolean isOnlyProtected) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ITEMID, Constants.DATABASE_COLUMN_ITEM_CLASS, Constants.DATABASE_COLUMN_IS_ENCRYPTED, 
                Constants.DATABASE_COLUMN_IS_READ, Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, Constants.DATABASE_COLUMN_CHANGEKEY, 
                Constants.DATABASE_COLUMN_EMAIL_DATE, Constants.DATABASE_COLUMN_SENDER_NAME, Constants.DATABASE_COLUMN_BODY_PREVIEW, 
                Constants.DATABASE_COLUMN_FROM_EMAIL, Constants.DATABASE_COLUMN_TO_EMAILS, Constants.DATABASE_COLUMN_CC_EMAILS, 
                Constants.DATABASE_COLUMN_SUBJECT, Constants.DATABASE_COLUMN_HDR_MARK_NAME, Constants.DATABASE_COLUMN_HDR_MARK_ID, 
                Constants.DATABASE_COLUMN_HDR_MSG_GUID, Constants.DATABASE_COLUMN_BODY, Constants.DATABASE_COLUMN_RPMSG_ID};
        final String limitClause = buildLimitClause(offset, limit);
        
        ArrayList items = null;
        Cursor cursor = null;
        
        try {
            final String tableName = getTableForFolder(folderId);
            // The protected filter uses isEncrypted = 1, the same column readEmailRow maps to
            // flagged.
            final String whereClause = isOnlyProtected ? Constants.DATABASE_COLUMN_IS_ENCRYPTED + " = 1" : null;
            cursor = db.query(tableName, columns, whereClause, null, null, null, Constants.DATABASE_COLUMN_EMAIL_DATE + " DESC", limitClause);
            
            if (cursor.getCount() <= 0) {
                Log.w(Constants.TAG, String.format("There are no cached items on interval (off=%1d len=%2d, enc=%3b)", offset, limit, isOnlyProtected));
            }
            else {
                items = new ArrayList(cursor.getCount());
                cursor.moveToFirst();
                
                while (!cursor.isAfterLast()) {
                    items.add(readEmailRow(cursor));
                    cursor.moveToNext();
                }
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }//end queryItems
    
    /**
     * Inverse of toEmailValues. flagged comes from isEncrypted, summary from senderName, and a
     * headers map is rebuilt from the three header columns. rpmsgId is selected by callers but not
     * read here. headersFetched is set true on every row read.
     */
    private static MailMessage readEmailRow(Cursor cursor) {
        final MailMessage item = new MailMessage();
        int columnIndex = 0;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ITEMID);
        item.uniqueId = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_ITEM_CLASS);
        item.itemClass = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_IS_ENCRYPTED);
        item.flagged = cursor.getInt(columnIndex) == 1;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_IS_READ);
        item.isRead = cursor.getInt(columnIndex) == 1;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_HAS_ATTACHMENTS);
        item.hasAttachments = cursor.getInt(columnIndex) == 1;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_CHANGEKEY);
        item.changeKey = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_EMAIL_DATE);
        final long emailDateLong = cursor.getLong(columnIndex);
        item.date = new DateTime(emailDateLong);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_SENDER_NAME);
        item.summary = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_BODY_PREVIEW);
        item.preview = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_FROM_EMAIL);
        item.sender = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_TO_EMAILS);
        item.recipient = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_CC_EMAILS);
        item.cc = cursor.getString(columnIndex);
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_SUBJECT);
        item.subject = cursor.getString(columnIndex);
        
        final HashMap headers = new HashMap();
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_HDR_MARK_NAME);
        headers.put(Constants.MLS_HEADER_MARK_NAME, cursor.getString(columnIndex));
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_HDR_MARK_ID);
        // The mark id is turned back into text with String.valueOf, so a stored 0 reads as the
        // header value '0'.
        headers.put(Constants.MLS_HEADER_MARK_ID, String.valueOf(cursor.getInt(columnIndex)));
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_HDR_MSG_GUID);
        headers.put(Constants.MLS_HEADER_MSG_GUID, cursor.getString(columnIndex));
        item.headers = headers;
        
        columnIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_BODY);
        item.body = cursor.getString(columnIndex);
        // headersFetched is set because the headers map was rebuilt from the cached columns.
        item.headersFetched = true;
        
        return item;
    }//end readEmailRow
    
    /**
     * Locked wrapper around queryEmailsById; never returns null.
     */
    public final ArrayList getEmailsById(ArrayList itemIds, String folderId) {
        ArrayList items = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            items = queryEmailsById(db, itemIds, folderId);
        }
        catch (Exception e) {
            e.printStackTrace();
            items = null;
        }
        finally {dbLock.release();}
        
        if (items == null) {
            items = new ArrayList();
        }
        
        return items;
    }//end getEmailsById
    
    /**
     * Reads the rows for a list of ids in one OR query. SQL sorts them oldest first and the cursor
     * is then walked backwards, so the list comes out newest first. An empty id list skips the
     * query and returns an empty list; ids with no row are simply absent.
     */
    private ArrayList queryEmailsById(SQLiteDatabase db, ArrayList itemIds, String folderId) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ITEMID, Constants.DATABASE_COLUMN_ITEM_CLASS, Constants.DATABASE_COLUMN_IS_ENCRYPTED, 
                Constants.DATABASE_COLUMN_IS_READ, Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, Constants.DATABASE_COLUMN_CHANGEKEY, 
                Constants.DATABASE_COLUMN_EMAIL_DATE, Constants.DATABASE_COLUMN_SENDER_NAME, Constants.DATABASE_COLUMN_BODY_PREVIEW, 
                Constants.DATABASE_COLUMN_FROM_EMAIL, Constants.DATABASE_COLUMN_TO_EMAILS, Constants.DATABASE_COLUMN_CC_EMAILS, 
                Constants.DATABASE_COLUMN_SUBJECT, Constants.DATABASE_COLUMN_HDR_MARK_NAME, Constants.DATABASE_COLUMN_HDR_MARK_ID, 
                Constants.DATABASE_COLUMN_HDR_MSG_GUID, Constants.DATABASE_COLUMN_BODY, Constants.DATABASE_COLUMN_RPMSG_ID};
        
        ArrayList items = null;
        final StringBuilder whyClause = new StringBuilder();
        final ArrayList<String> whyArgs = new ArrayList<String>();
        Cursor cursor = null;
        
        // Guards against an empty where clause, which would otherwise read the whole table.
        if (itemIds.size() > 0) {
            try {
                String tableName = getTableForFolder(folderId);
                
                final Iterator itItemIds = itemIds.iterator();
                while (itItemIds.hasNext()) {
                    final String itemId = (String)itItemIds.next();
                    if (whyClause.length() > 0) whyClause.append(" OR ");
                    whyClause.append(Constants.DATABASE_COLUMN_ITEMID + "= ?");
                    whyArgs.add(itemId);
                }
                
                // Ascending order here plus the backwards walk below give a newest-first list
                // without a DESC sort.
                cursor = db.query(tableName, columns, whyClause.toString(), whyArgs.toArray(new String[whyArgs.size()]), null, null, Constants.DATABASE_COLUMN_EMAIL_DATE + " ASC");
                
                if (cursor.getCount() <= 0) {
                    Log.e(Constants.TAG, "No cached items were found");
                }
                else {
                    items = new ArrayList(cursor.getCount());
                    cursor.moveToLast();
                    
                    while (!cursor.isBeforeFirst()) {
                        items.add(readEmailRow(cursor));
                        cursor.moveToPrevious();
                    }
                }
            }
            catch (Exception e) { e.printStackTrace(); }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }//end if
        
        if (items == null) {
            items = new ArrayList();
        }
        
        return items;
    }//end queryEmailsById
    
    /**
     * Builds SQLite's 'offset, count' LIMIT text. A limit of 0 means no limit and returns null.
     * %1d and %2d are minimum widths, not argument positions: (0, 15) gives '15', (20, 10) gives
     * '20, 10', and (5, 3) gives '5,  3' with a padding space that SQLite ignores.
     */
    private static String buildLimitClause(int offset, int limit) {
        if (limit == 0) {
            return null;
        }
        return offset != 0 ? String.format("%1d, %2d", offset, limit) : String.valueOf(limit);
    }//end buildLimitClause
    
    /**
     * Counts the rows of a folder's table, counting outbox rows by GUID; the protected-only filter
     * applies to mail folders only. Returns 0 on any error, including an unknown folder or a null
     * table name.
     */
    public final int countItems(String folderId, boolean isOnlyProtected) {
        String whyClause = null;
        int total = 0;
        Cursor cursor = null;
        
        try {
            dbLock.acquire();
            final String tableName = getTableForFolder(folderId);
            final SQLiteDatabase db = getReadableDatabase();
            final String[] columns = new String[1];
            
            // Compared with the outbox constant itself, spaces included, because getTableForFolder
            // returns that same string.
            if (tableName.equals(Constants.DATABASE_OUTBOX_CACHE_TABLE)) {
                columns[0] = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID;
                whyClause = null;
            }
            else {
                columns[0] = Constants.DATABASE_COLUMN_ITEMID;
                whyClause = isOnlyProtected ? Constants.DATABASE_COLUMN_IS_ENCRYPTED + " = 1" : null;
            }//end else
            
            cursor = db.query(tableName, columns, whyClause, null, null, null, null);
            total = cursor.getCount();
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            total = 0;
        }
        finally {
            if (cursor != null) {cursor.close();}
            dbLock.release();
        }
        return total;
    }//end countItems
    
    /**
     * Deletes attachment rows whose file names are in the list, with OR queries of at most 32
     * terms each. Example: 70 names give deletes of 32, 32 and a last one of 6. Only the rows go;
     * the files stay. Takes no lock and lets exceptions reach the caller.
     */
    public static void deleteAttachmentRecords(SQLiteDatabase db, List attachmentDirectories) {
        if (attachmentDirectories.isEmpty()) {
            Log.e(Constants.TAG, "Empty list of orphaned files to delete");
            return;
        }//end if
        
        final StringBuilder orderDelete = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        int numOperations = 0;
        int numTotal = 0;
        // Records are deleted in batches of 32
        final int getLimit = 32;
        
        for (final Object attachmentDirectory : attachmentDirectories) {
            final String attachmentDirStr = (String)attachmentDirectory;
            if (numOperations > 0)
                orderDelete.append(" OR ");
            orderDelete.append(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR + " = ?");
            orderArgs.add(attachmentDirStr);
            ++numOperations;
            
            // A full batch is sent as soon as it reaches 32 terms; a mismatch between deleted rows
            // and terms is only logged.
            if (numOperations == getLimit) {
                numTotal = db.delete(Constants.DATABASE_ATTACHMENTS_TABLE, orderDelete.toString(), orderArgs.toArray(new String[orderArgs.size()]));
                if (numTotal != numOperations) Log.e(Constants.TAG, "Deleted only " + numTotal + " of " + numOperations + " orphaned attachment records");
                // The builder and arguments are reset so the next batch starts from an empty
                // clause.
                orderDelete.setLength(0);
                orderArgs.clear();
                numOperations = 0;
            }//end if
        }//end foreach
        
        // Sends the last partial batch; when the list length is a multiple of 32 there is none.
        if (numOperations > 0) {
            numTotal = db.delete(Constants.DATABASE_ATTACHMENTS_TABLE, orderDelete.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            if (numTotal != numOperations) Log.e(Constants.TAG, "Deleted only " + numTotal + " of " + numOperations + " orphaned attachment records");
        }//end if
    }//end deleteAttachmentRecords
    
    /**
     * Writes bytes to a new file with a random UUID name in files/Attachments and returns that
     * name, which callers store in the content directory column. Returns null when the file could
     * not be created or an exception happened before its name was taken.
     */
    private String writeAttachmentFile(byte[] bodyData) {
        String fileName = null;
        final File attachmentsDirectory = new File(context.getFilesDir(), Constants.ATTACHMENTS_DIRECTORY);
        File file = null;
        
        // mkdir creates only one level, which is enough because the parent is the app files
        // directory; deleteAttachmentFiles removes the directory, so it may be missing here.
        if (!attachmentsDirectory.exists()) attachmentsDirectory.mkdir();
        // Draws names until one does not exist yet; createNewFile below still reports whether this
        // call actually created the file.
        do {
            file = new File(attachmentsDirectory, UUID.randomUUID().toString());
        } while (file.exists());
        
        try {
            boolean fileCreated = file.createNewFile();
            
            if (fileCreated) {
                fileName = file.getName();
                final FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(bodyData);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            else {
                Log.e(Constants.TAG, "Failed to create new attachment file");
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        
        return fileName;
    }//end writeAttachmentFile
    
    /**
     * Reads a whole file from files/Attachments into an array sized by the file length. A missing
     * file has length 0, so the result is an empty array, and the open failure is caught and
     * printed.
     */
    private byte[] readAttachmentFile(String fileName) {
        final File file = new File(context.getFilesDir(), Constants.ATTACHMENTS_DIRECTORY + "/" + fileName);
        // File.length returns a long, and the cast to int sets the buffer size.
        int readOperations = (int) file.length();
        final byte[] bytes = new byte[readOperations];
        final byte[] readData = new byte[readOperations];
        FileInputStream ios = null;
        
        try {
            ios = new FileInputStream(file);
            
            // One read may return fewer bytes than asked for. The loop reads the rest into a
            // scratch buffer and copies each piece to the position already reached. Example: for a
            // 10-byte file whose first read returns 6, 4 more bytes are read and copied to
            // positions 6 to 9.
            int readLength = ios.read(bytes, 0, readOperations);
            
            if (readLength < readOperations) {
                int remainingLength = readOperations - readLength;
                
                while (remainingLength > 0) {
                    readLength = ios.read(readData, 0, remainingLength);
                    System.arraycopy(readData, 0, bytes, (readOperations - remainingLength), readLength);
                    remainingLength -= readLength;
                }
            }
        }//end try
        catch (IOException e) { e.printStackTrace(); }
        finally {
            if (ios != null) {
                try {
                    ios.close();
                }
                catch (IOException e) { e.printStackTrace(); }
            }
        }
        
        return bytes;
    }//end readAttachmentFile
    
    /**
     * Saves rpmsg bytes as a new file and records a row named message.rpmsg for the item, with no
     * content id. True only when the new row was inserted.
     */
    public final boolean storeRpmsg(String itemId, byte[] rpmsgBytes) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            
            // When an rpmsg row already exists, the delete matches on item id alone, so every
            // attachment row of the item is removed, not just the rpmsg row.
            if (hasRpmsg(db, itemId)) {
                final String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + "= ?";
                
                final int rowsDeleted = db.delete(Constants.DATABASE_ATTACHMENTS_TABLE, where, new String[] {itemId});
                
                if (rowsDeleted <= 0) {
                    Log.e(Constants.TAG, "Failed to delete RPMGs attachments for " + itemId.hashCode());
                }
            }
            
            // The file is written whether or not the delete above removed anything, so a new row
            // always points at a fresh file.
            final String dataDirectory = writeAttachmentFile(rpmsgBytes);
            if (dataDirectory != null) {
                final ContentValues vals = new ContentValues();
                
                vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID, itemId);
                vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_NAME, Constants.RPMSG_FILE_NAME);
                vals.put(Constants.DATABASE_COLUMN_ATTACHMENT_CONTENT_DIR, dataDirectory);
                
                if (db.insert(Constants.DATABASE_ATTACHMENTS_TABLE, null, vals) == -1L) {
                    Log.e(Constants.TAG, "Failed to store RPMSG for " + itemId.hashCode());
                }
                else {
                    result = true;
                }//end else
            }//end if
            else {
                Log.e(Constants.TAG, "Failed to store RPMSG on disk.");
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end storeRpmsg
    
    /**
     * True only for exactly one rpmsg row; two rows for the same item count as none, matching what
     * getRpmsgBytes accepts.
     */
    private static boolean hasRpmsg(SQLiteDatabase db, String itemId) {
        boolean result = false;
        
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ATTACHMENT_NAME};
        String where = Constants.DATABASE_COLUMN_ATTACHMENT_ITEM_ID + " = ? AND " + Constants.DATABASE_COLUMN_ATTACHMENT_NAME + " = '" + Constants.RPMSG_FILE_NAME + "'";
        Cursor cursor = null;
        
        try {
            cursor = db.query(Constants.DATABASE_ATTACHMENTS_TABLE, columns, where, new String[] {itemId}, null, null, null);
            if (cursor != null) {
                result = cursor.getCount() == 1;
            }//end if
            else {
                result = false;
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {cursor.close();}
        }
        
        return result;
    }//end hasRpmsg
    
    /**
     * Empties the fixed mail tables, attachments, pending operations, folders and the whole pool,
     * deletes every attachment file, and with clearAll also resets configuration to its defaults.
     * The outbox table is not emptied. Returns true when every step ran without an exception.
     */
    public final boolean clearCache(boolean clearAll) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            
            // Row deletes only; the tables stay, so no schema rebuild is needed.
            db.delete(Constants.DATABASE_INBOX_CACHE_TABLE, null, null);
            db.delete(Constants.DATABASE_JUNK_CACHE_TABLE, null, null);
            db.delete(Constants.DATABASE_SENT_CACHE_TABLE, null, null);
            db.delete(Constants.DATABASE_TRASH_CACHE_TABLE, null, null);
            db.delete(Constants.DATABASE_ATTACHMENTS_TABLE, null, null);
            db.delete(Constants.DATABASE_PENDING_OPERATIONS_TABLE, null, null);
            db.delete(Constants.DATABASE_ALL_FOLDERS_TABLE, null, null);
            // Runs right after the folders table has been emptied.
            folders.createDefaultFolders();
            folderTableNames.clear();
            
            // Pool tables are emptied as well, because after the folders table is cleared no
            // folder owns them any more.
            for (int i = 0; i < Constants.MAX_CUSTOM_TABLES_IN_CACHE; ++i)
                db.delete(customTablePrefix + i, null, null);
            
            // Removes the whole Attachments directory, which matches the emptied attachments
            // table.
            deleteAttachmentFiles();
            
            // Without clearAll the configuration rows, including options and autodiscover values,
            // survive.
            if (clearAll) {
                db.delete(Constants.DATABASE_CONFIGURATION_TABLE, null, null);
                insertDefaultConfig(db);
            }//end if
            
            unreadChanged = false;
            result = true;
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end clearCache
    
    /**
     * Deletes every entry in files/Attachments, then the directory itself. writeAttachmentFile
     * recreates the directory on its next write. Failures are only logged.
     */
    private void deleteAttachmentFiles() {
        boolean fileDeleted = false;
        final File folderDir = new File(context.getFilesDir(), Constants.ATTACHMENTS_DIRECTORY);
        
        if (folderDir.exists() && folderDir.isDirectory()) {
            final String[] files = folderDir.list();
            
            for (final String file : files) {
                fileDeleted = new File(folderDir, file).delete();
                if (!fileDeleted) Log.e(Constants.TAG, "Failed to delete file " + file);
            }//end foreach
            
            fileDeleted = folderDir.delete();
            if (!fileDeleted) Log.e(Constants.TAG, "Failed to delete attachments folder.");
        }//end if
        else {
            Log.i(Constants.TAG, "No attachments to delete on disk.");
        }//end else
    }//end deleteAttachmentFiles
    
    /**
     * Checks with a raw COUNT query whether a folder's table has at least one row. An unknown
     * folder gives false.
     */
    public final boolean hasItems(String folderId) {
        String tableName = null;
        boolean result = false;
        Cursor c = null;
        
        try {
            dbLock.acquire();
            
            tableName = getTableForFolder(folderId);
            // The outbox is counted by GUID and mail tables by itemId, the only column in each
            // that every row carries.
            final String query = tableName.equals(Constants.DATABASE_OUTBOX_CACHE_TABLE) ? "select count (" + Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + ")" + " from " + tableName
                    : "select count (" + Constants.DATABASE_COLUMN_ITEMID + ")" + " from " + tableName;
            final SQLiteDatabase db = getReadableDatabase();
            c = db.rawQuery(query, null);
            
            if (c.moveToFirst() && c.getInt(0) > 0) {
                result = true;
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (c != null) {
                c.close();
            }
            dbLock.release();
        }
        return result;
    }//end hasItems
    
    /**
     * Locked wrapper around updateReadFlag.
     */
    public final boolean setItemRead(String folderId, String itemId, boolean isRead) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = updateReadFlag(db, folderId, itemId, isRead);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setItemRead
    
    /**
     * Changes isRead only when it differs from the stored value. True means a write happened;
     * false means the value was unchanged, the row was missing, or the write failed.
     */
    private boolean updateReadFlag(SQLiteDatabase db, String folderId, String itemId, boolean isRead) {
        boolean result = false;
        
        final String[] columns = new String[] { Constants.DATABASE_COLUMN_IS_READ };
        final String where = Constants.DATABASE_COLUMN_ITEMID + "= ?";
        final String[] whereArgs = new String[] {itemId};
        Cursor cursor = null;
        
        try {
            final String tableName = getTableForFolder(folderId);
            // '0, 1' limits the read to the first matching row.
            cursor = db.query(tableName, columns, where, whereArgs, null, null, null, "0, 1");
            
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                final boolean wasRead = cursor.getInt(0) == 1;
                
                // An unchanged flag returns false without writing, which lets callers treat false
                // as nothing to report.
                if (wasRead == isRead) {
                    result = false;
                }//end if
                else {
                    // The cursor is closed before the update and set to null so finally does not
                    // close it again.
                    cursor.close();
                    cursor = null;
                    final ContentValues vals = new ContentValues();
                    vals.put(Constants.DATABASE_COLUMN_IS_READ, isRead ? 1 : 0);
                    
                    if (db.update(tableName, vals, where, whereArgs) <= 0) {
                        Log.e(Constants.TAG, "Failed to update read status on cache for item " + itemId.hashCode());
                        result = false;
                    }//end if
                    else {
                        result = true;
                    }
                }//end else
            }//end if
            else {
                result = false;
                Log.e(Constants.TAG, "Failed to get max emails to fetch value");
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }//end updateReadFlag
    
    /**
     * Locked wrapper around updateHasAttachmentsFlag.
     */
    public final boolean setHasAttachmentsFlag(String folderId, String itemId, boolean hasAttachments) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = updateHasAttachmentsFlag(db, folderId, itemId, hasAttachments);
        }//end try
        catch (Exception e) {e.printStackTrace();}
        finally {dbLock.release();}
        
        return result;
    }//end setHasAttachmentsFlag
    
    /**
     * Same pattern as updateReadFlag for the hasAttachments column: it writes only when the stored
     * value differs, and true means a write happened.
     */
    private boolean updateHasAttachmentsFlag(SQLiteDatabase db, String folderId, String itemId, boolean hasAttachments) {
        boolean result = false;
        
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_HAS_ATTACHMENTS};
        final String where = Constants.DATABASE_COLUMN_ITEMID + "= ?";
        final String[] whereArgs = new String[] {itemId};
        Cursor cursor = null;
        
        try {
            final String tableName = getTableForFolder(folderId);
            cursor = db.query(tableName, columns, where, whereArgs, null, null, null, "0, 1");
            
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                final boolean hadAttachments = cursor.getInt(0) == 1;
                
                // An equal stored value returns false without writing.
                if (hadAttachments == hasAttachments) {
                    result = false;
                }//end if
                else {
                    cursor.close();
                    cursor = null;
                    final ContentValues vals = new ContentValues();
                    vals.put(Constants.DATABASE_COLUMN_HAS_ATTACHMENTS, hasAttachments ? 1 : 0);
                    
                    if (db.update(tableName, vals, where, whereArgs) <= 0) {
                        Log.e(Constants.TAG, "Failed to update \"has attachments\" status on cache for item " + itemId.hashCode());
                        result = false;
                    }//end if
                    else {
                        result = true;
                    }
                }//end else
            }//end if
            else {
                result = false;
                Log.e(Constants.TAG, "Failed to get max emails to fetch value");
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }//end updateHasAttachmentsFlag
    
    /**
     * Reads maxEmailsToFetch without taking dbLock. 12 is used only when the key has no row, while
     * onCreate seeds 15. A stored value that is not a number throws NumberFormatException to the
     * caller.
     */
    public final int getMaxEmailsToFetch() {
        final SQLiteDatabase db = getReadableDatabase();
        final String value = getConfigValue(db, Constants.DATABASE_MAX_EMAILS_CONFIG_ID, "12");
        return Integer.valueOf(value);
    }//end getMaxEmailsToFetch
    
    /**
     * Locked wrapper around insertAutodiscoverUsername.
     */
    public final boolean setAutodiscoverUsername(String user) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = insertAutodiscoverUsername(db, user);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setAutodiscoverUsername
    
    /**
     * Stores the username by updating when a non-empty value exists and inserting otherwise. It
     * never loops with updateAutodiscoverUsername: that method calls back here only when the
     * stored value is empty, and this method sends that case to the insert branch.
     */
    private boolean insertAutodiscoverUsername(SQLiteDatabase db, String user) {
        boolean result = false;
        
        try {
            // Both reads run under the caller's lock, so they see the same value.
            if (readAutodiscoverUsername(db) != null && !readAutodiscoverUsername(db).isEmpty()) {
                result = updateAutodiscoverUsername(db, user);
            }
            else {
                final ContentValues vals = new ContentValues();
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_KEY, Constants.DATABASE_AUTODISCOVER_USERNAME_CONFIG_ID);
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, user);
                
                if (db.insert(Constants.DATABASE_CONFIGURATION_TABLE, null, vals) == -1L) {
                    Log.e(Constants.TAG, "Failed to insert autodiscover username value");
                }//end if
                else {
                    result = true;
                }//end else
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end insertAutodiscoverUsername
    
    /**
     * Prefers a username from shared preferences when full features is on, OAuth is off, a
     * different username is on, and the stored text trims to something non-empty. Otherwise it
     * reads the configuration table. The result is trimmed and is an empty string when neither
     * source has a value.
     */
    public final String getAutodiscoverUsername() {
        String autodiscoverUsername = null;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        if (prefs != null) {
            // Each preference key comes from context.getString; any missing flag defaults to false
            // and leaves the database as the source.
            if (prefs.getBoolean(context.getString(R.string.key_pref_full_features), false)) {
                if (!prefs.getBoolean(context.getString(R.string.key_pref_use_oauth), false)) {
                    if (prefs.getBoolean(context.getString(R.string.key_pref_different_exchange_username), false)) {
                        autodiscoverUsername = prefs.getString(context.getString(R.string.key_pref_exchange_username), null);
                        if (autodiscoverUsername != null) {
                            autodiscoverUsername = autodiscoverUsername.trim();
                            if (autodiscoverUsername.isEmpty()) {autodiscoverUsername = null;}
                        }
                    }//end if
                }//end if
            }//end if
        }//end if
        
        // The lock is taken only for the database read; the preference reads do not touch the
        // database.
        if (autodiscoverUsername == null) {
            try {
                dbLock.acquire();
                final SQLiteDatabase db = getReadableDatabase();
                autodiscoverUsername = readAutodiscoverUsername(db);
            }//end try
            catch (Exception e) { e.printStackTrace(); }
            finally {dbLock.release();}
        }
        
        // Never returns null, so callers test for an empty string instead.
        return autodiscoverUsername != null ? autodiscoverUsername.trim() : "";
    }//end getAutodiscoverUsername
    
    /**
     * Overwrites the stored value; when that value is empty it goes through
     * insertAutodiscoverUsername instead. A null db is replaced with the writable database.
     */
    private boolean updateAutodiscoverUsername(SQLiteDatabase db, String user) {
        boolean result = false;
        
        try {
            if (db == null) db = getWritableDatabase();
            
            // A missing row makes readAutodiscoverUsername return null, and isEmpty then throws;
            // the exception is caught and the method returns false.
            if (readAutodiscoverUsername(db).isEmpty()) {
                result = insertAutodiscoverUsername(db, user);
            }
            else {
                final ContentValues vals = new ContentValues();
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, user);
                
                // The key constant is quoted into the SQL while the user value goes through
                // ContentValues, so the value itself is bound.
                final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + "= '" + Constants.DATABASE_AUTODISCOVER_USERNAME_CONFIG_ID + "'";
                
                if (db.update(Constants.DATABASE_CONFIGURATION_TABLE, vals, where, null) <= 0) {
                    Log.e(Constants.TAG, "Failed to write autodiscover username value");
                }
                else {
                    result = true;
                }
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end updateAutodiscoverUsername
    
    private static String readAutodiscoverUsername(SQLiteDatabase db) {
        return getConfigValue(db, Constants.DATABASE_AUTODISCOVER_USERNAME_CONFIG_ID, null);
    }//end readAutodiscoverUsername
    
    /**
     * Locked wrapper around insertAutodiscoverAddress.
     */
    public final boolean setAutodiscoverAddress(String host) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = insertAutodiscoverAddress(db, host);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setAutodiscoverAddress
    
    /**
     * Same rule as insertAutodiscoverUsername for the address key: update a non-empty stored
     * value, otherwise insert a new row.
     */
    private boolean insertAutodiscoverAddress(SQLiteDatabase db, String host) {
        boolean result = false;
        
        try {
            if (readAutodiscoverAddress(db) != null && !readAutodiscoverAddress(db).isEmpty()) {
                result = updateAutodiscoverAddress(db, host);
            }
            else {
                final ContentValues vals = new ContentValues();
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_KEY, Constants.DATABASE_AUTODISCOVER_ADDRESS_CONFIG_ID);
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, host);
                
                if (db.insert(Constants.DATABASE_CONFIGURATION_TABLE, null, vals) == -1L) {
                    Log.e(Constants.TAG, "Failed to insert autodiscover value");
                }
                else {
                    result = true;
                }
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end insertAutodiscoverAddress
    
    public final String getExchangeUrl() {
        String exchangeUrl = null;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        if (prefs != null) {
            if (prefs.getBoolean(context.getString(R.string.key_pref_full_features), false)) {
                if (prefs.getBoolean(context.getString(R.string.key_pref_force_exchange_address), false)) {
                    String tempUrl = prefs.getString(context.getString(R.string.key_pref_exchange_address), null);
                    if (tempUrl != null) {
                        tempUrl = tempUrl.trim();
                        if (!tempUrl.isEmpty()) {
                            final StringBuilder urlBuilder = new StringBuilder();
                            
                            if (!tempUrl.toLowerCase().contains("https://")) {
                                urlBuilder.append("https://");
                            }
                            urlBuilder.append(tempUrl);
                            
                            // The path test is also case-insensitive and matches anywhere, so a
                            // value already ending in the path is not extended.
                            if (!tempUrl.toLowerCase().contains("/ews/exchange.asmx")) {
                                urlBuilder.append("/EWS/Exchange.asmx");
                            }
                            
                            exchangeUrl = urlBuilder.toString();
                        }
                    }
                }//end if
            }//end if
        }//end if
        
        return exchangeUrl;
    }//end getExchangeUrl
    
    /**
     * Returns the stored autodiscover address trimmed, or an empty string; unlike getExchangeUrl
     * it reads only the configuration table.
     */
    public final String getAutodiscoverAddress() {
        String autodiscoverUrl = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            autodiscoverUrl = readAutodiscoverAddress(db);
        }
        catch (Exception e) {
            e.printStackTrace();
            autodiscoverUrl = null;
        }
        finally {dbLock.release();}
        
        return autodiscoverUrl != null ? autodiscoverUrl.trim() : "";
    }//end getAutodiscoverAddress
    
    private static String readAutodiscoverAddress(SQLiteDatabase db) {
        return getConfigValue(db, Constants.DATABASE_AUTODISCOVER_ADDRESS_CONFIG_ID, null);
    }//end readAutodiscoverAddress
    
    /**
     * Same rule as updateAutodiscoverUsername for the address key.
     */
    private boolean updateAutodiscoverAddress(SQLiteDatabase db, String host) {
        boolean result = false;
        
        try {
            if (db == null) db = getWritableDatabase();
            
            if (readAutodiscoverAddress(db).isEmpty()) {
                result = insertAutodiscoverAddress(db, host);
            }
            else {
                final ContentValues vals = new ContentValues();
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, host);
                
                final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + "= '" + Constants.DATABASE_AUTODISCOVER_ADDRESS_CONFIG_ID + "'";
                
                if (db.update(Constants.DATABASE_CONFIGURATION_TABLE, vals, where, null) <= 0) {
                    Log.e(Constants.TAG, "Failed to write autodiscover value");
                }
                else {
                    result = true;
                }
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end updateAutodiscoverAddress
    
    /**
     * Appends one pending-operation row with the flags given as ints. It does not look for
     * existing rows; queueOperationWithDest does that merging.
     */
    private static boolean insertPendingOperation(SQLiteDatabase db, String itemId, String changeKey, String sourceFolderName, String destFolderName, int isMove, int isRead, int isDeleted, int deleteType) {
        boolean result = false;
        
        try {
            final ContentValues vals = new ContentValues();
            
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID, itemId);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_CHANGE_KEY, changeKey);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER, sourceFolderName);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER, destFolderName);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE, isMove);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_IS_READ, isRead);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE, isDeleted);
            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_DELETE_TYPE, deleteType);
            
            if (db.insert(Constants.DATABASE_PENDING_OPERATIONS_TABLE, null, vals) == -1L) {Log.e(Constants.TAG, "Failed to insert pending operation");}
            else {result = true;}
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end insertPendingOperation
    
    /**
     * Non-move form: there is no destination and isMove is 0.
     */
    public final boolean queueOperation(String itemId, String changeKey, String folderName, int isRead, int isDeleted, int deleteType) {
        return queueOperationWithDest(itemId, changeKey, folderName, null, 0, isRead, isDeleted, deleteType);
    }//end queueOperation
    
    /**
     * Merges a new operation for an item with at most two already queued instead of piling up
     * rows. A delete replaces everything queued. A move after a queued move either cancels it or
     * changes its destination. A move or non-move after the other kind is added as a second row. A
     * non-move after a queued non-move removes the earlier one and adds nothing.
     */
    public final boolean queueOperationWithDest(String itemId, String changeKey, String sourceFolderName, String destFolderName, int isMove, int isRead, int isDeleted, int deleteType) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            // Each existing row arrives as a FolderSummary, with selected = isMove, folderId =
            // source folder and parentId = item id.
            final ArrayList existingOperations = getPendingOperations(db, itemId);
            
            final int operationsCount = existingOperations.size();
            ContentValues vals = null;
            String where = null;
            String[] whereArgs = null;
            
            // Nothing queued: the operation is inserted as given.
            if (operationsCount == 0) {
                result = insertPendingOperation(db, itemId, changeKey, sourceFolderName, destFolderName, isMove, isRead, isDeleted, deleteType);
            }
            else if (operationsCount <= 2) {
                // Delete: every queued row for the item is dropped and one delete row inserted; a
                // queued move's source becomes the delete's source, so the server side starts from
                // the folder the mail was in before the move.
                if (isDeleted == 1) {
                    final ArrayList pendingDelete = new ArrayList(1);
                    pendingDelete.add(itemId);
                    
                    // A pending move keeps its original source folder
                    final Iterator itOperations = existingOperations.iterator();
                    while (itOperations.hasNext()) {
                        final FolderSummary operation = (FolderSummary)itOperations.next();
                        if (operation.selected) {
                            sourceFolderName = operation.folderId;
                            break;
                        }
                    }//end while
                    
                    deletePendingByItemIds(db, pendingDelete);
                    result = insertPendingOperation(db, itemId, changeKey, sourceFolderName, destFolderName, isMove, isRead, isDeleted, deleteType);
                }//end if
                else if (operationsCount == 1) {
                    final FolderSummary operation = (FolderSummary) existingOperations.get(0);
                    
                    // A non-move after a move is queued with the move's source folder, so both
                    // rows name the same original folder.
                    if (isMove != 1 && operation.selected) {
                        result = insertPendingOperation(db, itemId, changeKey, operation.folderId, destFolderName, isMove, isRead, isDeleted, deleteType);
                    }//end if
                    else if (isMove == 1 && !operation.selected) {
                        result = insertPendingOperation(db, itemId, changeKey, sourceFolderName, destFolderName, isMove, isRead, isDeleted, deleteType);
                    }//end if
                    else if (isMove == 1 && operation.selected) {
                        // Moving back to the folder where the queued move started cancels it: the
                        // move row is deleted, nothing is inserted, and the result stays false.
                        // destFolderName must not be null here. Any other destination updates the
                        // queued move through the deferred update below.
                        if (destFolderName.equals(operation.folderId)) {
                            final ArrayList pendingDelete = new ArrayList(1);
                            pendingDelete.add(operation.parentId);
                            deleteMoveOperationRows(db, pendingDelete);
                        }//end if
                        else {
                            vals = new ContentValues();
                            vals.put(Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER, destFolderName);
                            where = Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ? AND " + Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE + "= '1'";
                            whereArgs = new String[] {operation.parentId};
                        }//end else
                    }//end else
                    else if (isMove != 1 && !operation.selected) {
                        // A second non-move deletes the queued non-move rows of the item and
                        // inserts nothing, so the result stays false.
                        final ArrayList originalItemIds = new ArrayList(1);
                        originalItemIds.add(operation.parentId);
                        deleteNonMoveOperationRows(db, originalItemIds);
                    }//end else if
                }//end else if
                else {
                    // Two rows queued: only the row of the matching kind is acted on. A move
                    // reworks the queued move and a non-move deletes the queued non-move rows.
                    // Other combinations leave the rows alone and return false.
                    final Iterator itOperations = existingOperations.iterator();
                    
                    while (itOperations.hasNext()) {
                        final FolderSummary operation = (FolderSummary) itOperations.next();
                        
                        // Same cancel-or-retarget rule as the one-row case; break stops after the
                        // destination update is prepared.
                        if (isMove == 1 && operation.selected) {
                            if (destFolderName.equals(operation.folderId)) {
                                final ArrayList pendingDelete = new ArrayList(1);
                                pendingDelete.add(operation.parentId);
                                deleteMoveOperationRows(db, pendingDelete);
                            }//end if
                            else {
                                vals = new ContentValues();
                                vals.put(Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER, destFolderName);
                                where = Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ? AND " + Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE + "= '1'";
                                whereArgs = new String[] {operation.parentId};
                                break;
                            }//end else
                        }//end if
                        else if (isMove != 1 && !operation.selected) {
                            final ArrayList originalItemIds = new ArrayList(1);
                            originalItemIds.add(operation.parentId);
                            deleteNonMoveOperationRows(db, originalItemIds);
                            break;
                        }//end else if
                    }//end while
                }//end else
            }//end else if
            else {
                Log.e(Constants.TAG, "More than 2 pending ops for the item exist. Something went wrong because this cannot happen!");
            }//end else
            
            // Deferred update of a queued move's destination, shared by the one-row and two-row
            // paths.
            if (vals != null) {
                // The where compares isMove with the text '1'; SQLite applies the INTEGER column's
                // affinity, so it matches the stored 1.
                final int numberUpdated = db.update(Constants.DATABASE_PENDING_OPERATIONS_TABLE, vals, where, whereArgs);
                if (numberUpdated <= 0) Log.e(Constants.TAG, "Failed to update pending op.");
                else result = true;
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end queueOperationWithDest
    
    /**
     * All queued rows for one item in table order, as FolderSummary objects. Takes no lock.
     */
    private static ArrayList getPendingOperations(SQLiteDatabase db, String itemId) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID, Constants.DATABASE_COLUMN_PENDING_OP_CHANGE_KEY, Constants.DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER, Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER, Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE, Constants.DATABASE_COLUMN_PENDING_OP_IS_READ, Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE, Constants.DATABASE_COLUMN_PENDING_OP_DELETE_TYPE};
        final String where = Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ?";
        final ArrayList operations = new ArrayList();
        Cursor cursor = null;
        
        try {
            cursor = db.query(Constants.DATABASE_PENDING_OPERATIONS_TABLE, columns, where, new String[] {itemId}, null, null, null);
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                
                while (!cursor.isAfterLast()) {
                    final FolderSummary op = readPendingOperation(cursor);
                    operations.add(op);
                    cursor.moveToNext();
                }//end while
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return operations;
    }//end getPendingOperations
    
    /**
     * Every queued row of every item, read under the lock; an empty list when none are queued or
     * on error.
     */
    public final ArrayList getAllPendingOperations() {
        final ArrayList operations = new ArrayList();
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID, Constants.DATABASE_COLUMN_PENDING_OP_CHANGE_KEY, Constants.DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER, Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER, Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE, Constants.DATABASE_COLUMN_PENDING_OP_IS_READ, Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE, Constants.DATABASE_COLUMN_PENDING_OP_DELETE_TYPE};
        Cursor cursor = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(Constants.DATABASE_PENDING_OPERATIONS_TABLE, columns, null, null, null, null, null);
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                
                while (!cursor.isAfterLast()) {
                    final FolderSummary op = readPendingOperation(cursor);
                    operations.add(op);
                    cursor.moveToNext();
                }//end while
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return operations;
    }//end getAllPendingOperations
    
    /**
     * Packs a pending-operation row into FolderSummary: parentId = item id, parentName = change
     * key, folderId = source, folderName = destination, selected = isMove, expanded = isRead,
     * hidden = isDeleted and depth = deleteType. queueOperationWithDest relies on this mapping.
     */
    private static FolderSummary readPendingOperation(Cursor cursor) {
        final int itemIdIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID);
        final int changeKeyIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_CHANGE_KEY);
        final int sourceFolderIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_SOURCE_FOLDER);
        final int destFolderIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_DEST_FOLDER);
        final int isMoveIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE);
        final int isReadIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_IS_READ);
        final int isDeletedIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE);
        final int deleteTypeIndex = cursor.getColumnIndex(Constants.DATABASE_COLUMN_PENDING_OP_DELETE_TYPE);
        
        final FolderSummary operation = new FolderSummary();
        
        operation.parentId = cursor.getString(itemIdIndex);
        operation.parentName = cursor.getString(changeKeyIndex);
        operation.folderId = cursor.getString(sourceFolderIndex);
        operation.folderName = cursor.getString(destFolderIndex);
        operation.selected = cursor.getInt(isMoveIndex) == 1;
        operation.expanded = cursor.getInt(isReadIndex) == 1;
        operation.hidden = cursor.getInt(isDeletedIndex) == 1;
        operation.depth = cursor.getInt(deleteTypeIndex);
        
        return operation;
    }//end readPendingOperation
    
    /**
     * Deletes every queued row for the listed items. The count check expects one row per item, so
     * an item with two rows still loses both but the mismatch is logged.
     */
    private static int deletePendingByItemIds(SQLiteDatabase db, ArrayList itemIds) {
        
        int numRows = 0;
        final StringBuilder orderBuilder = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        
        try {
            final Iterator itItemIds = itemIds.iterator();
            while (itItemIds.hasNext()) {
                final String id = (String)itItemIds.next();
                
                if (orderBuilder.length() > 0) {
                    orderBuilder.append(" OR ");
                }
                orderBuilder.append(Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ?");
                orderArgs.add(id);
            }
            
            numRows = db.delete(Constants.DATABASE_PENDING_OPERATIONS_TABLE, orderBuilder.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            // Only logged; the number of deleted rows is returned either way.
            if (numRows != itemIds.size()) {
                Log.e(Constants.TAG, String.format("Ordered %1d operations to delete, and were deleted %2d operations", itemIds.size(), numRows));
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return numRows;
    }//end deletePendingByItemIds
    
    /**
     * Locked wrapper around deleteNonMoveOperationRows; returns the number of rows deleted.
     */
    public final int deleteNonMoveOperations(ArrayList itemIds) {
        int result = 0;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = deleteNonMoveOperationRows(db, itemIds);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end deleteNonMoveOperations
    
    /**
     * Deletes only the rows with isMove 0 for the listed ids, leaving queued moves in place.
     */
    private static int deleteNonMoveOperationRows(SQLiteDatabase db, ArrayList itemIds) {
        
        int numRows = 0;
        final StringBuilder orderBuilder = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        
        try {
            final Iterator itItemIds = itemIds.iterator();
            while (itItemIds.hasNext()) {
                final String itemId = (String)itItemIds.next();
                
                if (orderBuilder.length() > 0) {
                    orderBuilder.append(" OR ");
                }
                // Each id gets its own parenthesised pair so OR joins whole conditions: '(itemId=
                // ? AND isMove= '0') OR (...)'.
                orderBuilder.append("(" + Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ?" + " AND " + Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE + "= '0')");
                orderArgs.add(itemId);
            }
            
            numRows = db.delete(Constants.DATABASE_PENDING_OPERATIONS_TABLE, orderBuilder.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            if (numRows != itemIds.size()) {
                Log.e(Constants.TAG, String.format("Ordered %1d operations to delete, and were deleted %2d operations", itemIds.size(), numRows));
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return numRows;
    }//end deleteNonMoveOperationRows
    
    /**
     * Deletes only the delete rows (isDeleted 1) of the listed ids in one OR query, under the
     * lock, and returns the number removed.
     */
    public final int deleteDeletedOperations(ArrayList itemIds) {
        
        final StringBuilder orderBuilder = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        int numRows = 0;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            
            final Iterator itItemIds = itemIds.iterator();
            while (itItemIds.hasNext()) {
                final String itemId = (String)itItemIds.next();
                
                if (orderBuilder.length() > 0) {
                    orderBuilder.append(" OR ");
                }
                // Parenthesised per id so AND binds before the OR that joins the ids.
                orderBuilder.append("(" + Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ?" + " AND " + Constants.DATABASE_COLUMN_PENDING_OP_IS_DELETE + "= '1')");
                orderArgs.add(itemId);
            }
            
            numRows = db.delete(Constants.DATABASE_PENDING_OPERATIONS_TABLE, orderBuilder.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            if (numRows != itemIds.size()) {
                Log.e(Constants.TAG, String.format("Ordered %1d operations to delete, and were deleted %2d operations", itemIds.size(), numRows));
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return numRows;
    }//end deleteDeletedOperations
    
    /**
     * Locked wrapper around deleteMoveOperationRows.
     */
    public final int deleteMoveOperations(ArrayList itemIds) {
        int result = 0;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = deleteMoveOperationRows(db, itemIds);
        }
        catch (InterruptedException e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end deleteMoveOperations
    
    /**
     * Deletes only the move rows (isMove 1) of the listed ids, with the same parenthesised OR
     * layout as the non-move variant.
     */
    private static int deleteMoveOperationRows(SQLiteDatabase db, ArrayList itemIds) {
        
        int numRows = 0;
        final StringBuilder orderBuilder = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        
        try {
            final Iterator itItemIds = itemIds.iterator();
            while (itItemIds.hasNext()) {
                final String itemId = (String)itItemIds.next();
                
                if (orderBuilder.length() > 0) {
                    orderBuilder.append(" OR ");
                }
                orderBuilder.append("(" + Constants.DATABASE_COLUMN_PENDING_OP_ITEM_ID + "= ?" + " AND " + Constants.DATABASE_COLUMN_PENDING_OP_IS_MOVE + "= '1')");
                orderArgs.add(itemId);
            }
            
            numRows = db.delete(Constants.DATABASE_PENDING_OPERATIONS_TABLE, orderBuilder.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            if (numRows != itemIds.size()) {
                Log.e(Constants.TAG, String.format("Ordered %1d operations to delete, and were deleted %2d operations", itemIds.size(), numRows));
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return numRows;
    }//end deleteMoveOperationRows
    
    /**
     * Inserts a new outbox row from a MailItem. The HTML body column is the null-column argument
     * and stays null until setOutboxBody. No check is made for an existing GUID, since the table
     * has no key.
     */
    public final boolean addOutboxItem(MailItem item) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID, item.itemId);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_COMPOSE_TYPE, item.itemType);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, item.position);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_ID, item.markId);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ATTACHMENT, item.hasAttachments ? 1 : 0);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_MARK_NAME, item.markName);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ORIGINAL_MAIL_ID, item.uniqueId);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_FROM, item.sender);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_TO, item.recipient);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_CC, item.cc);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BCC, item.bcc);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SUBJECT, item.subject);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY, item.body);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_CREATION_DATE, item.date.getMillis());
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND, item.body2);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_PREVIEW, item.preview);
            
            // The insert returns -1 on failure, and that is the only case reported as false.
            final long rowId = db.insert(Constants.DATABASE_OUTBOX_CACHE_TABLE, Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML, vals);
            
            if (rowId == -1L) {
                Log.e(Constants.TAG, "Failed to add message to database");
            }
            else {
                result = true;
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end addOutboxItem
    
    /**
     * Returns the send attempt count of one outbox row; -1 means no single row for the GUID or an
     * error.
     */
    public final int getSendAttempts(String itemId) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS};
        final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
        Cursor cursor = null;
        int numAttempts = -1;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(Constants.DATABASE_OUTBOX_CACHE_TABLE, columns, where, new String[] {itemId}, null, null, null);
            
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                numAttempts = cursor.getInt(cursor.getColumnIndex(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS));
            }//end if
            else {
                Log.e(Constants.TAG, "Invalid number on item send attempts");
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            numAttempts = -1;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return numAttempts;
    }//end getSendAttempts
    
    /**
     * Sets sendAttempts to 0 for all listed GUIDs in one update and returns the number of rows
     * changed.
     */
    public final int resetSendAttempts(ArrayList itemIds) {
        final StringBuilder orderBuilder = new StringBuilder();
        final ArrayList<String> orderArgs = new ArrayList<String>();
        int numRows = 0;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            
            final Iterator itItemIds = itemIds.iterator();
            while (itItemIds.hasNext()) {
                final String itemId = (String)itItemIds.next();
                
                if (orderBuilder.length() > 0) {
                    orderBuilder.append(" OR ");
                }
                orderBuilder.append(Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?");
                orderArgs.add(itemId);
            }
            
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, 0);
            
            // Only logged when fewer rows than GUIDs were updated.
            numRows = db.update(Constants.DATABASE_OUTBOX_CACHE_TABLE, vals, orderBuilder.toString(), orderArgs.toArray(new String[orderArgs.size()]));
            if (numRows != itemIds.size()) {
                Log.e(Constants.TAG, String.format("Of %1d items to update, %2d were updated", itemIds.size(), numRows));
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return numRows;
    }//end resetSendAttempts
    
    /**
     * Overwrites the send attempt count of one outbox row; true when at least one row changed.
     */
    public final boolean setSendAttempts(String itemId, int numAttempts) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_SEND_ATTEMPTS, numAttempts);
            
            final int numRows = db.update(Constants.DATABASE_OUTBOX_CACHE_TABLE, vals, where, new String[] {itemId});
            if (numRows <= 0) {
                Log.e(Constants.TAG, "Failed to updated outbox send attempt");
            }//end if
            else {
                result = true;
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setSendAttempts
    
    /**
     * Writes both the plain and the HTML body, which is how the HTML column gets a value after
     * addOutboxItem left it null.
     */
    public final boolean setOutboxBody(String itemId, String bodyPlainText, String bodyAsHtml) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY, bodyPlainText);
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_ITEM_BODY_AS_HTML, bodyAsHtml);
            
            final int numRows = db.update(Constants.DATABASE_OUTBOX_CACHE_TABLE, vals, where, new String[] {itemId});
            if (numRows <= 0) {
                Log.e(Constants.TAG, "Failed to updated outbox item body");
            }//end if
            else {
                result = true;
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setOutboxBody
    
    /**
     * Stores the last send error text, which readOutboxItem returns as body2.
     */
    public final boolean setLastSendError(String itemId, String lastError) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_OUTBOX_LAST_ERROR_SEND, lastError);
            
            final int numRows = db.update(Constants.DATABASE_OUTBOX_CACHE_TABLE, vals, where, new String[] {itemId});
            if (numRows <= 0) {
                Log.e(Constants.TAG, "Failed to updated outbox item last error message");
            }//end if
            else {
                result = true;
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setLastSendError
    
    /**
     * Deletes the outbox row only; its search row and any attachment rows are not touched. True
     * only when exactly one row was deleted.
     */
    public final boolean removeOutboxItem(String itemId) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID + "= ?";
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            final int numRows = db.delete(Constants.DATABASE_OUTBOX_CACHE_TABLE, where, new String[] {itemId});
            if (numRows != 1) {
                Log.e(Constants.TAG, "Failed to remove mail item from outbox");
            }//end if
            else {result = true;}
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end removeOutboxItem
    
    /**
     * Stores 'true' or 'false' under key: update when exactly one row has the key, insert
     * otherwise.
     */
    private static boolean setConfigBoolean(SQLiteDatabase db, boolean value, String key) {
        Cursor cursor = null;
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_CONFIGURATION_KEY};
        String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + " = '" + key + "'";
        int numRows = 0;
        
        try {
            cursor = db.query(Constants.DATABASE_CONFIGURATION_TABLE, columns, where, null, null, null, null);
            
            numRows = cursor.getCount();
            cursor.close();
            
            final ContentValues vals = new ContentValues();
            vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, String.valueOf(value));
            // Exactly one row: it is updated in place and the insert below is skipped.
            if (numRows == 1) {
                final int numModified = db.update(Constants.DATABASE_CONFIGURATION_TABLE, vals, where, null);
                
                if (numModified <= 0) {
                    Log.e(Constants.TAG, "Failed to Update configuration table value");
                    return false;
                }
                return true;
            }
            
            // The key is added only for the insert; the update above changes only the value.
            vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_KEY, key);
            
            if (db.insert(Constants.DATABASE_CONFIGURATION_TABLE, null, vals) == -1L) {
                Log.e(Constants.TAG, "Failed to Add configuration table value");
                return false;
            }
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }//end catch
        finally {
            if (cursor != null) cursor.close();
        }           
        return true;
    }//setConfigBoolean
    
    /**
     * Reads a value only when exactly one row holds the key; any other count keeps the default.
     * The comparison ignores case, so 'TRUE' reads as true and any other text as false.
     */
    private static boolean getConfigBoolean(SQLiteDatabase db, String key, boolean defaultValue) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_CONFIGURATION_VALUE};
        final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + " = '" + key + "'";
        Cursor cursor = null;
        boolean result = defaultValue;
        
        try {
            cursor = db.query(Constants.DATABASE_CONFIGURATION_TABLE, columns, where, null, null, null, null);
            
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                // A NULL value would throw on equalsIgnoreCase; the catch then leaves the default
                // in place.
                result = cursor.getString(0).equalsIgnoreCase("true");
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) cursor.close();
        }        
        return result;
    }//getConfigBoolean
    
    /**
     * Returns the value of the first row found for key. No row or a stored NULL returns
     * defaultValue, while an empty string is returned as it is.
     */
    private static String getConfigValue(SQLiteDatabase db, String key, String defaultValue) {
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_CONFIGURATION_VALUE};
        final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + "= '" + key + "'";
        Cursor cursor = null;
        String value = null;
        
        try {
            cursor = db.query(Constants.DATABASE_CONFIGURATION_TABLE, columns, where, null, null, null, null);
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);
                
                if (value == null) {
                    Log.e(Constants.TAG, "Returned result for " + key + " is null");
                }
                else if (value.isEmpty()) {
                    Log.e(Constants.TAG, "Returned result for " + key + "  is empty");
                }
            }//end if
            else {
                Log.d(Constants.TAG, "There is no value for " + key);
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) cursor.close();
        }
        // Only null falls back to the default, so an empty stored value reaches the caller.
        return value != null ? value : defaultValue;
    }//end getConfigValue
    
    /**
     * Locked wrapper that stores the protected-only option; checkForUpdates reads the same key
     * when indexing new mail.
     */
    public final boolean setOnlyProtectedOption(boolean onlyProtected) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = setConfigBoolean(db, onlyProtected, Constants.DATABASE_ONLY_PROTECTED_CONFIG_ID);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setOnlyProtectedOption
    
    /**
     * Defaults to false when the key is missing.
     */
    public final boolean isOnlyProtectedOption() {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            result = getConfigBoolean(db, Constants.DATABASE_ONLY_PROTECTED_CONFIG_ID, false);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end isOnlyProtectedOption
    
    /**
     * Locked wrapper that stores the header-visible option.
     */
    public final boolean setHeaderVisibleOption(boolean headerVisible) {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = setConfigBoolean(db, headerVisible, Constants.DATABASE_HEADER_VISIBLE_CONFIG_ID);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setHeaderVisibleOption
    
    /**
     * Defaults to true, both before the read and as the getConfigBoolean default, so a missing key
     * means visible.
     */
    public final boolean isHeaderVisibleOption() {
        boolean result = true;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            result = getConfigBoolean(db, Constants.DATABASE_HEADER_VISIBLE_CONFIG_ID, true);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end isHeaderVisibleOption
    
    /**
     * Switch in one direction only: it writes true, and nothing here sets it back apart from
     * clearCache(true) emptying the configuration table.
     */
    public final boolean suppressProtectedOptionConfirmation() {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            result = setConfigBoolean(db, true, Constants.DATABASE_SUPPRESS_PROTECTED_CONFIRMATION_OPTION);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end suppressProtectedOptionConfirmation
    
    /**
     * Defaults to false when the key is missing.
     */
    public final boolean isProtectedOptionConfirmationSuppressed() {
        boolean result = false;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            result = getConfigBoolean(db, Constants.DATABASE_SUPPRESS_PROTECTED_CONFIRMATION_OPTION, false);
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end isProtectedOptionConfirmationSuppressed
    
    /**
     * Finds the oldest id by emailDate ascending with '0, 1', then loads the full row with
     * fetchEmail in the same locked section. Null for an empty folder, an empty id or an error.
     */
    public final MailMessage getOldestEmail(String folderId) {
        MailMessage oldestMail = null;
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ITEMID};
        Cursor cursor = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            
            // The table is resolved inside the query call, so an unknown folder throws and gives
            // null.
            cursor = db.query(getTableForFolder(folderId), columns, null, null, null, null, Constants.DATABASE_COLUMN_EMAIL_DATE + " ASC", "0, 1");
            
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String itemId = cursor.getString(cursor.getColumnIndex(Constants.DATABASE_COLUMN_ITEMID));
                
                if (itemId != null && itemId.length() > 0) {
                    oldestMail = fetchEmail(db, folderId, itemId);
                }//end if
                else {
                    Log.e(Constants.TAG, "Invalid item ID");
                }
            }//end if
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            oldestMail = null;
        }
        finally {
            if (cursor != null) cursor.close();
            dbLock.release();
        }
        
        return oldestMail;
    }//end getOldestEmail
    
    /**
     * Writes the mark id and name columns of one row. It takes no dbLock, unlike the other public
     * writers. markId is passed as text; the INTEGER column's affinity stores numeric text as an
     * integer.
     */
    public final boolean updateHdrMark(String folderId, String itemId, String markId, String markName) {
        boolean result = false;
        final String where = Constants.DATABASE_COLUMN_ITEMID + "= ?";
        final SQLiteDatabase db = getWritableDatabase();
        
        try {
            final String tableName = getTableForFolder(folderId);
            final ContentValues vals = new ContentValues();
            // A non-numeric markId is stored as text in that column, and readEmailRow's getInt
            // would then read it back as a number.
            vals.put(Constants.DATABASE_COLUMN_HDR_MARK_ID, markId);
            vals.put(Constants.DATABASE_COLUMN_HDR_MARK_NAME, markName);
            
            if (db.update(tableName, vals, where, new String[] {itemId}) <= 0) {
                Log.e(Constants.TAG, "Failed to update read status on cache for item " + itemId.hashCode());
            }//end if
            else result = true;
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        
        return result;
    }//end updateHdrMark
    
    /**
     * Writes the folder's unread count to the folders table and sets unreadChanged on success.
     * True when at least one row changed.
     */
    public final boolean setTotalUnread(String folderId, int itemCount) {
        boolean result = false;
        final String where = Constants.DATABASE_FOLDER_ID_COLUMN + " = ?";
        final ContentValues vals = new ContentValues();
        final SQLiteDatabase db = getWritableDatabase();
        
        try {
            dbLock.acquire();
            vals.put(Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN, itemCount);
            
            final int results = db.update(Constants.DATABASE_ALL_FOLDERS_TABLE, vals, where, new String[] {folderId});
            if (results <= 0) {
                Log.e(Constants.TAG, "Failed to update total unread for folder " + folderId.hashCode());
            }
            else {
                result = true;
                // Set only after a successful write, so a folder id with no row leaves the flag as
                // it was.
                unreadChanged = true;
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end setTotalUnread
    
    /**
     * Applies folder changes from the store listing. Each folder is removed, updated or added
     * according to the first of the three id lists that contains it, in that order of priority;
     * folders in none are skipped. Every folder is attempted, and the result is false if any step
     * failed.
     */
    public final boolean syncFolders(List foldersInStore, List idsToRemove, List idsToUpdate, List idsToAdd) {
        boolean result = true;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getWritableDatabase();
            int primaryKey = 0;
            
            Iterator userFolder = foldersInStore.iterator();
            while (userFolder.hasNext()) {
                final MailFolder folder = (MailFolder) userFolder.next();
                
                // Removal wins over update and add, so an id in several lists is only removed.
                if (idsToRemove.contains(folder.folderId)) {
                    primaryKey = findFolderPkSafe(db, folder.folderId);
                    if (primaryKey == 0) {
                        result = false;
                        Log.e(Constants.TAG, "Failed to get folder PK for id " + folder.folderId);
                    }
                    else if (!removeFolder(db, folder, primaryKey)) {
                        result = false;
                        Log.e(Constants.TAG, "An error occurred while deleting cache id: " + primaryKey);
                    }
                }//end if
                else if (idsToUpdate.contains(folder.folderId)) {
                    primaryKey = findFolderPkSafe(db, folder.folderId);
                    if (primaryKey == 0) {
                        result = false;
                        Log.e(Constants.TAG, "Failed to get folder PK for id " + folder.folderId);
                    }//end if
                    else if (!updateFolder(db, folder, primaryKey)) {
                        result = false;
                        Log.e(Constants.TAG, "An error occurred while updating cache for folder: " + folder.name);
                    }//end else if
                }//end else if
                else if (idsToAdd.contains(folder.folderId)) {
                    if (!saveFolder(db, folder)) {
                        result = false;
                        Log.e(Constants.TAG, "An error occurred while creating cache for folder: " + folder.name);
                    }//end if
                }//end else if
            }//end while
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
        
        return result;
    }//end syncFolders
    
    /**
     * Looks up the folders-table key by folder id, or by folder type when the id is null. Returns
     * 0 when no row matches, and throws when several rows match or the key is 0.
     */
    private static int findFolderPk(SQLiteDatabase db, String folderId, int folderType) throws Exception {
        int intValue = 0;
        Cursor cFolders = null;
        String where = null;
        String[] whereArgs = null;
        final String[] columns = new String[] {Constants.DATABASE_FOLDER_PK_COLUMN};
        
        // By id when one is given; a null id switches to matching on type, which saveFolder uses
        // for base folders without an id.
        if (folderId != null) {
            where = Constants.DATABASE_FOLDER_ID_COLUMN + " = ?";
            whereArgs = new String[] {folderId};
        }
        else { where = Constants.DATABASE_FOLDER_TYPE_COLUMN + " = " + folderType; }
        
        try {
            cFolders = db.query(Constants.DATABASE_ALL_FOLDERS_TABLE, columns, where, whereArgs, null, null, null);
            
            if (cFolders == null) throw new Exception("Failed to query folders table");
            
            // Several rows for one id or type make the key ambiguous, so the caller gets an
            // exception instead of a guess.
            if (cFolders.getCount() > 1) throw new Exception("Has more than one folder");
            
            if (cFolders.moveToFirst()) {
                intValue = cFolders.getInt(0);
                
                // A key of 0 would be indistinguishable from not found, so it is raised as an
                // error.
                if (intValue == 0) throw new Exception("Folder with zero PK");
            }
        }//end try
        finally {
            if (cFolders != null) cFolders.close();
        }
        
        return intValue;
    }//end findFolderPk
    
    /**
     * Updates the row that already exists for the id (or for the type when the id is null),
     * otherwise inserts a new row with no cache table and no access time. An empty path is stored
     * as NULL.
     */
    private static boolean saveFolder(SQLiteDatabase db, MailFolder folder) {
        boolean result = true;
        
        try {
            // Any exception from findFolderPk, such as duplicate rows, makes the whole save report
            // false.
            final int primaryKey = findFolderPk(db, folder.folderId, folder.type);
            
            if (primaryKey != 0) {
                if (!updateFolder(db, folder, primaryKey)) {
                    result = false;
                    Log.e(Constants.TAG, "Failed to update folder data for base folder type " + folder.type);
                }
            }//end if
            else {
                final ContentValues vals = new ContentValues();
                vals.put(Constants.DATABASE_FOLDER_ID_COLUMN, folder.folderId);
                vals.put(Constants.DATABASE_FOLDER_NAME_COLUMN, folder.name);
                vals.put(Constants.DATABASE_FOLDER_TYPE_COLUMN, folder.type);
                vals.put(Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN, folder.count);
                // null and an empty path both end up as NULL in the column.
                if (folder.path != null && !folder.path.isEmpty()) 
                    vals.put(Constants.DATABASE_FOLDER_PATH_COLUMN, folder.path);
                else 
                    vals.putNull(Constants.DATABASE_FOLDER_PATH_COLUMN);
                
                final long rowInserted = db.insert(Constants.DATABASE_ALL_FOLDERS_TABLE, null, vals);
                if (rowInserted == -1L) {
                    Log.e(Constants.TAG, "Failed to add folder " + folder.name + " into database");
                    result = false;
                }
            }
        }//end try
        catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        
        return result;
    }//end saveFolder
    
    /**
     * Empties a mail table and removes the attachment rows, files and search rows of every item it
     * held. Returns false for an empty table or a failed query, and true once the rows were
     * deleted.
     */
    private boolean clearEmailTable(SQLiteDatabase db, String tableName) {
        boolean results = false;
        Cursor cursor = null;
        final String[] columns = new String[] {Constants.DATABASE_COLUMN_ITEMID};
        
        try {
            cursor = db.query(tableName, columns, null, null, null, null, null, null);
            if (cursor == null) return false;
            
            // An empty table returns false, so callers log a failure even though nothing needed
            // clearing.
            if (cursor.getCount() <= 0) return false;
            
            final ArrayList itemIds = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                itemIds.add(cursor.getString(0));
            }
            
            cursor.close();
            cursor = null;
            
            if (itemIds.size() <= 0) {
                results = true;
                return results;
            }
            
            // One delete for the whole table, then per-item cleanup from the ids read above.
            final int numRows = db.delete(tableName, null, null);
            if (numRows < 0) {
                Log.e(Constants.TAG, "Failed to clear " + tableName + " table");
                results = false;
                return results;
            }
            
            results = true;
            
            // Attachments and search rows are removed after the table rows, using the ids
            // collected before the delete.
            final Iterator itDeleteAttachments = itemIds.iterator();
            while (itDeleteAttachments.hasNext()) {
                final String itemId = (String)itDeleteAttachments.next();
                deleteAttachmentsOfItem(db, itemId);
                deleteSearchRow(db, itemId);
            }
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {cursor.close();}
        }
        
        return results;
    }//end clearEmailTable
    
    /**
     * Handles a folder that disappeared from the store, by type. The outbox (2) is never removed.
     * Type 6 is marked for deletion but not processed, so nothing changes. Types 1, 3, 4, 5 and 7
     * keep their row with id and table set to NULL. Custom folders (9) lose their row. If the row
     * still names a cache table, only that table is cleared and the method returns false.
     */
    private boolean removeFolder(SQLiteDatabase db, MailFolder folder, int primaryKey) {
        boolean result = false;
        boolean deleteEntry = false;
        boolean processFolder = false;
        
        // processFolder decides whether the row is looked at at all; deleteEntry decides between
        // deleting it and blanking it.
        switch (folder.type) {
        case 1:
        case 3:
        case 4:
        case 5:
        case 7:
            {
                deleteEntry = false;
                processFolder = true;
                break;
            }
            
        // The outbox row is left in place and false is returned.
        case 2:
            {
                deleteEntry = false;
                processFolder = false;
                Log.e(Constants.TAG, "Folder type Outbox should never be removed - ignoring");
                break;
            }
            
        // Type 6 sets deleteEntry but not processFolder, so the code below is skipped and false is
        // returned.
        case 6:
            {
                processFolder = false;
                deleteEntry = true;
                break;
            }
            
        // Custom folders are both processed and deleted, which frees their pool table for
        // assignCacheTable.
        case 9:
            {
                processFolder = true;
                deleteEntry = true;
                break;
            }
            
        default:
            {
                deleteEntry = false;
                processFolder = false;
                Log.e(Constants.TAG, "Folder type unhandled: " + folder.type);
                break;
            }
        }//end switch
        
        // primaryKey is an int from findFolderPkSafe, so it adds only digits to the where.
        if (processFolder) {
            String where = Constants.DATABASE_FOLDER_PK_COLUMN + " = " + primaryKey;
            Cursor cursor = null;
            final String[] cacheTableColumn = new String[] {Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN};
            String tableName = null;
            boolean updateEntry = false;
            
            try {
                cursor = getReadableDatabase().query(Constants.DATABASE_ALL_FOLDERS_TABLE, cacheTableColumn, where, null, null, null, null);
                
                if (cursor == null || !cursor.moveToFirst()) {
                    Log.e(Constants.TAG, "Failed to get PK entry " + primaryKey + " on table of folders");
                    updateEntry = false;
                }
                else {
                    tableName = cursor.getString(cursor.getColumnIndex(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN));
                    // An empty table column means there is nothing to clear, and the row itself is
                    // deleted or blanked below.
                    if (tableName == null || tableName.length() <= 0) {updateEntry = true;}
                    else {
                        updateEntry = false;
                        if (!clearEmailTable(db, tableName))
                            Log.e(Constants.TAG, "Failed to clearEmailFolderTable " + tableName + " table");
                    }
                }//end else
            }//end try
            catch (Exception e) {
                // A failed lookup still lets the row be deleted or blanked.
                e.printStackTrace();
                updateEntry = true;
            }
            finally {
                if (cursor != null) cursor.close();
            }
            
            // Reached only when no cache table was found or the lookup failed.
            if (updateEntry) {
                if (deleteEntry) {
                    if (db.delete(Constants.DATABASE_ALL_FOLDERS_TABLE, where, null) != 1) {
                        Log.e(Constants.TAG, "Failed to delete folder id " + primaryKey);
                    }
                    else {
                        folderTableNames.remove(folder.folderId);
                        result = true;
                    }
                }//end if
                else {
                    final ContentValues vals = new ContentValues();
                    // Keeps the row and its key but drops the id and table name, so the row can be
                    // matched again by type in saveFolder.
                    vals.putNull(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN);
                    vals.putNull(Constants.DATABASE_FOLDER_ID_COLUMN);
                    
                    if (db.update(Constants.DATABASE_ALL_FOLDERS_TABLE, vals, where, null) != 1) {
                        Log.e(Constants.TAG, "Failed to add/update folder id " + primaryKey);
                    }
                    else {
                        folderTableNames.remove(folder.folderId);
                        result = true;
                    }
                }//end else
            }//end if
        }//end if
        
        return result;
    }//end removeFolder
    
    /**
     * Rewrites id, name and path of the row with the given key; type, unread total, cache table
     * and access time are left alone. folder.path must not be null.
     */
    private static boolean updateFolder(SQLiteDatabase db, MailFolder folder, int primaryKey) {
        boolean result = true;
        final String where = Constants.DATABASE_FOLDER_PK_COLUMN + " = " + primaryKey;
        final ContentValues vals = new ContentValues();
        
        vals.put(Constants.DATABASE_FOLDER_ID_COLUMN, folder.folderId);
        vals.put(Constants.DATABASE_FOLDER_NAME_COLUMN, folder.name);
        
        // An empty path is stored as NULL, the same as in saveFolder.
        if (folder.path.isEmpty()) 
            vals.putNull(Constants.DATABASE_FOLDER_PATH_COLUMN);
        else 
            vals.put(Constants.DATABASE_FOLDER_PATH_COLUMN, folder.path);
        
        if (db.update(Constants.DATABASE_ALL_FOLDERS_TABLE, vals, where, null) != 1) {
            Log.e(Constants.TAG, "Failed to add/update folder id " + primaryKey);
            result = false;
        }
        
        return result;
    }//end updateFolder
    
    /**
     * Turns exceptions from findFolderPk into 0. The type argument 0 is used only when folderId is
     * null.
     */
    private static int findFolderPkSafe(SQLiteDatabase db, String folderId) {
        int intValue = 0;
        
        try {
            intValue = findFolderPk(db, folderId, 0);
        }
        catch (Exception e) { e.printStackTrace(); }
        
        return intValue;
    }//end findFolderPkSafe
    
    /**
     * Rebuilds folderTableNames from the folders table and returns the valid folders, or null when
     * the table is empty or on error. A row with no stored table resolves one through
     * getTableForFolder, which for a custom folder may assign a pool table during this listing.
     */
    public final ArrayList getFolders() {
        final String[] columns = new String[] {Constants.DATABASE_FOLDER_ID_COLUMN, Constants.DATABASE_FOLDER_NAME_COLUMN, Constants.DATABASE_FOLDER_PATH_COLUMN, Constants.DATABASE_FOLDER_TYPE_COLUMN, Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN, Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN};
        Cursor cursor = null;
        ArrayList result = null;
        
        try {
            dbLock.acquire();
            final SQLiteDatabase db = getReadableDatabase();
            // Emptied first so that only tables found in this pass stay memoised.
            folderTableNames.clear();
            
            cursor = db.query(Constants.DATABASE_ALL_FOLDERS_TABLE, columns, null, null, null, null, null);
            
            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList(cursor.getCount());
                String tableName = null;
                final int folderIdIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_ID_COLUMN);
                final int folderNameIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_NAME_COLUMN);
                final int folderPathIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_PATH_COLUMN);
                final int folderTypeIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_TYPE_COLUMN);
                final int cacheTableIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_CACHE_TABLE_COLUMN);
                final int unreadTotalIndex = cursor.getColumnIndex(Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN);
                
                while (cursor.moveToNext()) {
                    tableName = cursor.getString(cacheTableIndex);
                    
                    // Rows with a null id are not resolved, since getTableForFolder cannot look
                    // them up.
                    if ((tableName == null || tableName.isEmpty()) && cursor.getString(folderIdIndex) != null) {
                        try {
                            tableName = getTableForFolder(cursor.getString(folderIdIndex));
                        }
                        catch (Exception e) { e.printStackTrace(); }
                    }//end if
                    
                    final int fCount = cursor.getInt(unreadTotalIndex);
                    final MailFolder folder = new MailFolder(cursor.getString(folderIdIndex), cursor.getString(folderNameIndex), cursor.getString(folderPathIndex), cursor.getInt(folderTypeIndex), fCount);
                    // Only valid folders are returned and memoised; invalid rows are logged and
                    // skipped.
                    if (folder.isValid()) {
                        result.add(folder);
                        
                        if (tableName != null && tableName.length() > 0) {
                            folderTableNames.put(folder.folderId, tableName);
                        }
                    }//end if
                    else {
                        Log.e(Constants.TAG, "Found invalid folder on database");
                    }
                }//end while
            }//end if
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbLock.release();
        }
        
        return result;
    }//end getFolders
    
    /**
     * Stores the current time in milliseconds under lastTimeFoldersUpdated, inserting or updating
     * depending on whether getConfigLong found a value.
     */
    public final void recordFoldersUpdated() {
        final long timestamp = (DateTime.now()).getMillis();
        
        final ContentValues vals = new ContentValues();
        vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE, String.valueOf(timestamp));
        
        // getConfigLong takes dbLock itself, so it is called before acquire; calling it while
        // holding the single permit would block for ever. A stored value that does not parse also
        // reads as -1 and leads to an insert.
        final long keyExists = getConfigLong(Constants.DATABASE_LAST_FOLDERS_UPDATE_TIME);
        try {
            dbLock.acquire();
            if (keyExists == -1L) {
                vals.put(Constants.DATABASE_COLUMN_CONFIGURATION_KEY, Constants.DATABASE_LAST_FOLDERS_UPDATE_TIME);
                getWritableDatabase().insert(Constants.DATABASE_CONFIGURATION_TABLE, null, vals);
            }//end if
            else {
                final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + " = '" + Constants.DATABASE_LAST_FOLDERS_UPDATE_TIME + "'";
                getWritableDatabase().update(Constants.DATABASE_CONFIGURATION_TABLE, vals, where, null);
            }//end else
        }//end try
        catch (Exception e) { e.printStackTrace(); }
        finally {dbLock.release();}
    }//end recordFoldersUpdated
    
    /**
     * Returns the value parsed as a long; -1 means a missing key or a value that does not parse,
     * and a stored -1 looks the same. Takes dbLock itself.
     */
    private long getConfigLong(String key) {
        Cursor cursor = null;
        long value = -1L;
        
        try {
            dbLock.acquire();
            final String[] columns = new String[] {Constants.DATABASE_COLUMN_CONFIGURATION_VALUE};
            final String where = Constants.DATABASE_COLUMN_CONFIGURATION_KEY + " = '" + key + "'";
            final SQLiteDatabase db = getReadableDatabase();
            
            cursor = db.query(Constants.DATABASE_CONFIGURATION_TABLE, columns, where, null, null, null, null);
            // Long.valueOf throws on non-numeric text; the catch turns that into -1.
            value = (cursor.moveToFirst()) ? Long.valueOf(cursor.getString(cursor.getColumnIndex(Constants.DATABASE_COLUMN_CONFIGURATION_VALUE))).longValue() : -1L;
        }//end try
        catch (Exception e) {
            e.printStackTrace();
            value = -1L;
        }
        finally {
            if (cursor != null) cursor.close();
            dbLock.release();
        }
        
        return value;
    }//end getConfigLong
    
    /**
     * Counts rows with isRead 0 in the folder's table, or every row of the outbox. It is public
     * but takes the database from the caller and takes no lock.
     */
    public final int countUnreadItems(SQLiteDatabase db, String folderId) {
        String whyClause = null;
        String tableName = null;
        int total = 0;
        final String[] columns = new String[1];
        Cursor cursor = null;
        
        try {
            tableName = getTableForFolder(folderId);
        }
        catch (Exception e) {
            e.printStackTrace();
            tableName = null;
        }
        
        // A failed lookup leaves tableName null, which falls through to the mail branch; the query
        // then fails and the catch returns 0.
        if (Constants.DATABASE_OUTBOX_CACHE_TABLE.equals(tableName)) {
            columns[0] = Constants.DATABASE_COLUMN_OUTBOX_ITEM_ID;
            whyClause = null;
        }
        else {
            columns[0] = Constants.DATABASE_COLUMN_ITEMID;
            whyClause = Constants.DATABASE_COLUMN_IS_READ + " = 0";
        }
        
        try {
            cursor = db.query(tableName, columns, whyClause, null, null, null, null, null);
            total = cursor != null ? cursor.getCount() : 0;
        }//end try 
        catch (Exception e) {
            e.printStackTrace();
            total = 0;
        }
        finally {
            if (cursor != null) cursor.close();
        }
        
        return total;
    }//end countUnreadItems
    
    /**
     * Reads the stored unread total for a folder id from the folders table, as written by
     * setTotalUnread or saveFolder. 0 when the folder has no row or on error; takes no lock.
     */
    public static int getUnreadTotal(SQLiteDatabase db, String folderId) {
        final String where = Constants.DATABASE_FOLDER_ID_COLUMN + " = ?";
        final String[] columns = new String[] { Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN };
        Cursor cursor = null;
        int total = 0;
        
        try {
            cursor = db.query(Constants.DATABASE_ALL_FOLDERS_TABLE, columns, where, new String[] {folderId}, null, null, null);
            
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst())
                    total = cursor.getInt(cursor.getColumnIndex(Constants.DATABASE_FOLDER_UNREAD_TOTAL_COLUMN));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            total = 0;
        }
        finally {
            if (cursor != null) cursor.close();
        }
        return total;
    }//end getUnreadTotal
}
