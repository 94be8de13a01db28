package com.lanrobex.drawing;

/**
 * Receives each BdoNode after its parser has built it.
 */
public interface BlockContainer3Sink {
    void accept(BdoNode blockContainer);
}
