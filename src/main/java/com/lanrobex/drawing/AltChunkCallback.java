/*
 * Receives the finished altChunk Outline once the whole element has been parsed.
 */
package com.lanrobex.drawing;

public interface AltChunkCallback {
    void onAltChunk(Outline outline);
}
