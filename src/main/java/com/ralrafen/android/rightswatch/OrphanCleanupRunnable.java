/*
 * Reconciles attachment records in the mail cache database with the entries under the app's
 * Attachments directory. It reads the attachment directory names under the cache's dbLock and
 * deletes files on disk that no record names. It then deletes, again under the lock, records whose
 * directory is not on disk. Each database step catches and prints its own exception, so a failed
 * read leaves attachmentIds null and skips all cleanup.
 */
package com.ralrafen.android.rightswatch;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralrafen.android.rightswatch.lib.MailCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

final class OrphanCleanupRunnable implements Runnable {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    OrphanCleanupRunnable(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.i("MailDetails", "Checking for orphaned attachments");

        final MailCacheHelper cacheHelper = activity.emailCache;
        ArrayList<String> attachmentIds = null;

        try {
            // The lock is held only for the query and is released in finally, also when the query
            // throws.
            cacheHelper.dbLock.acquire();
            final SQLiteDatabase database = cacheHelper.getWritableDatabase();
            attachmentIds = MailCacheHelper.getAttachmentDirectories(database, null);

        } catch (Exception excep){
            excep.printStackTrace();
        } finally {
            cacheHelper.dbLock.release();
        }

        final File attachmentsFolder = new File(cacheHelper.context.getFilesDir(), "Attachments");

        if (attachmentIds != null && attachmentsFolder.exists() && attachmentsFolder.isDirectory()) {
            // The two removeAll calls form a two-way difference: with records {a, b} and disk
            // entries {b, c}, c is left as an orphaned file and a as an orphaned record.
            ArrayList<String> orphanedFiles = new ArrayList<>(Arrays.asList(attachmentsFolder.list()));
            orphanedFiles.removeAll(attachmentIds);
            attachmentIds.removeAll(Arrays.asList(attachmentsFolder.list()));

            if (orphanedFiles.size() > 0) {
                Log.e("DBHelper", "There are " + orphanedFiles.size() + " orphaned attachment files");

                for (String file : orphanedFiles) {
                    if (!new File(attachmentsFolder, file).delete()) {
                        Log.e("DBHelper", "Failed to remove orphaned file " + file);
                    }
                }
            }
        } else {
            // Without the folder no file is removed and attachmentIds keeps every record, so all
            // of them are deleted in the step below.
            if (attachmentIds != null && attachmentIds.size() > 0) {
                Log.e("DBHelper", "Could not find attachments folder, but attachments exist on the directory!!!");
            }
        }

        if (attachmentIds != null && attachmentIds.size() > 0) {
            Log.e("DBHelper", "There are " + attachmentIds.size() + " orphaned attachment entries");

            try {
                cacheHelper.dbLock.acquire();
                final SQLiteDatabase database = cacheHelper.getWritableDatabase();
                MailCacheHelper.deleteAttachmentRecords(database, attachmentIds);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cacheHelper.dbLock.release();
            }
        }
        Log.i("MailDetails", "Finished checking for orphaned attachments");
    }
}
