/*
 * A record that draws nothing; reading it only skips its payload, so any EOFException comes from
 * the reader's skip.
 */
package com.lanrobex.drawing;

import java.io.EOFException;

public final class EofRecord extends Record implements DrawableRecord {
    @Override
    public final void draw(MetafileDeviceContext canvas2) {
    }

    public EofRecord() {
        super(14);
    }

    @Override
    public final void read(RecordReader recordReader, int n) throws EOFException {
        // The payload is not used; it is skipped.
        recordReader.skip(n);
    }
}
