/*
 * Receives the altChunkPr container once its element closes.
 */
package com.lanrobex.drawing;

public interface AltChunkPrCallback {
    void onAltChunkPr(ContainerNode containerNode);
}
