/*
 * Supplies the Android directories a document session uses for temporary and internal files. It
 * also keeps an integer version stamp for the internal files in a version.ini text file inside the
 * internal directory. The stamp is read lazily and cached in versionCode, and
 * setInternalFileVersionCode rewrites the file and refreshes that cache.
 */
package com.lanrobex.drawing;

import android.content.Context;
import android.os.Build;

import com.lanrobex.office.FileStorageProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class AndroidFileStorage implements FileStorageProvider {

    private Context context;
    /**
     * Cached stamp; null means the file has not been read yet, or the last write failed.
     */
    private Integer versionCode;

    public AndroidFileStorage(Context context) {
        this.context = context;
        this.versionCode = null;
    }

    @Override
    public final File getTempFileDir() {
        Context context = this.context;
        // The external cache is tried only on FROYO and later, and only if it exists; otherwise
        // the internal cache directory is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File ext = context.getExternalCacheDir();
            if (ext != null && ext.exists()) {
                return ext;
            }
        }
        return Preconditions.checkNotNull(context.getCacheDir());
    }

    @Override
    public final File getInternalFileDir() {
        File outerCacheDir = context.getDir("OliveOffice", Context.MODE_PRIVATE);
        File innerCacheDir = new File(outerCacheDir, context.getApplicationInfo().packageName);

        if (!innerCacheDir.exists()) {
            innerCacheDir.mkdirs();
        }

        return innerCacheDir;
    }

    @Override
    public final int getInternalFileVersionCode() {
        if (this.versionCode == null) {
            File file = new File(getInternalFileDir(), "version.ini");
            if (file.exists()) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    try {
                        // Only the first line is parsed. An empty file makes readLine return null,
                        // parseInt then throws, and the catch leaves the stamp at 0.
                        this.versionCode = Integer.parseInt(reader.readLine());
                    } finally {
                        reader.close();
                    }
                    return this.versionCode;
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }

            // A missing or unreadable file counts as version 0, and that 0 is cached so later
            // calls skip the disk.
            this.versionCode = Integer.valueOf(0);
        }

        return this.versionCode;
    }

    @Override
    public final void setInternalFileVersionCode(int value) {
        // Cleared first so that a failed write, which is rethrown unchecked below, makes the next
        // read go back to the file.
        this.versionCode = null;
        File file = new File(this.getInternalFileDir(), "version.ini");

        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // Written as decimal text with no newline, so 12 becomes the bytes of "12", which
                // readLine reads back whole.
                stream.write(String.valueOf(value).getBytes());
                stream.flush();
            } finally {
                stream.close();
            }
            this.versionCode = Integer.valueOf(value);
        } catch (IOException e) {
            throw new RuntimeException("IOException", e);
        }
    }
}
