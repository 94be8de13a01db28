/*
 * Record keyed by a ContainerKey passed to the base class, holding one File set after
 * construction.
 */
package com.lanrobex.drawing;

import java.io.File;

public final class FileAttachment extends RecordBase {
    private File file;

    public FileAttachment(ContainerKey key) {
        super(key);
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final File getFile() {
        return this.file;
    }
}
