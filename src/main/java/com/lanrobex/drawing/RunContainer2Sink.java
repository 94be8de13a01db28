package com.lanrobex.drawing;

/**
 * Receives each RunContainer2 after its parser has built it.
 */
public interface RunContainer2Sink {
    void accept(RunContainer2 runContainer);
}
