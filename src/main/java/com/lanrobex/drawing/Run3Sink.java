package com.lanrobex.drawing;

/**
 * Receives each Run3 after its parser has built it.
 */
public interface Run3Sink {
    void accept(Run3 run);
}
