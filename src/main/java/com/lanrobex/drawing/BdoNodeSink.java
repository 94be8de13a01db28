package com.lanrobex.drawing;

/**
 * Receives each BdoNode after its parser has built it.
 */
public interface BdoNodeSink {
    void accept(BdoNode bdo);
}
