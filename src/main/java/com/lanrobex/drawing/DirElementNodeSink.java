package com.lanrobex.drawing;

/**
 * Receives each DirElementNode after its parser has built it.
 */
public interface DirElementNodeSink {
    void accept(DirElementNode dir);
}
