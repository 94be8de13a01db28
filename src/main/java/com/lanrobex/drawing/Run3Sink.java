package com.lanrobex.drawing;

/**
 * Receives each DirElementNode after its parser has built it.
 */
public interface Run3Sink {
    void accept(DirElementNode run);
}
