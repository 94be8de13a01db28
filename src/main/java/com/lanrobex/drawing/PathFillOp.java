/*
 * Metafile record of type 62 that skips its body when read and, when drawn, fills the device
 * context's current path using the context's fill type and then clears the path.
 */
package com.lanrobex.drawing;

import android.graphics.Path;

public final class PathFillOp
        extends Record {

    public PathFillOp(){
        super(62);
    }


    @Override
    public final void read(final RecordReader holder, final int context) {
        holder.skipRecord();
    }

    @Override
    public final void draw(final MetafileDeviceContext canvas) {
        final Path path = canvas.getPath();
        // Without a current path, drawing does nothing.
        if (path != null) {
            path.setFillType(canvas.getFillType());
            canvas.drawPath(path, true);
            canvas.setPath(null);
        }
    }

}
