/*
 * Record keyed by a ContainerKey that holds a single File, set after construction.
 */
package com.lanrobex.drawing;

import java.io.File;

public final class FileRecord extends RecordBase {
    private File file;

    public FileRecord(ContainerKey key) {
        super(key);
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final File getFile() {
        return this.file;
    }
}
