package com.lanrobex.drawing;

/**
 * Receives each BlockContainer3 after its parser has built it.
 */
public interface BlockContainer3Sink {
    void accept(BlockContainer3 blockContainer);
}
