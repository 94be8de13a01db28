/*
 * Record keyed by a ContainerKey that stores a text value set after construction.
 */
package com.lanrobex.drawing;

public final class StringRecord extends RecordBase {
    private String text;

    public StringRecord(ContainerKey key) {
        super(key);
    }

    public final void setText(String text) {
        this.text = text;
    }
}
