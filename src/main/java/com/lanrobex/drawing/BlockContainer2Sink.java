package com.lanrobex.drawing;

/**
 * Receives each BlockContainer2 after its parser has built it.
 */
public interface BlockContainer2Sink {
    void accept(BlockContainer2 blockContainer);
}
