/*
 * TextWriter that also yields an int index for a run's properties.
 */
package com.lanrobex.drawing;

public interface RunIndexer extends TextWriter {
    int indexOfRunIn(final WordPropertySet run);
}
