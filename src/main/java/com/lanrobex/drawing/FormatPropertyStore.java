package com.lanrobex.drawing;

/**
 * Sparse property store that also keeps a format code string; the no-argument constructor leaves
 * it null.
 */
public final class FormatPropertyStore extends SparsePropertyStore {
    protected String formatCode;
    
    public FormatPropertyStore() {
        this(null);
    }
    
    public FormatPropertyStore(String formatCode) {
        this.formatCode = formatCode;
    }

}
