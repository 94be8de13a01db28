package com.lanrobex.drawing;

/**
 * Receives each SmartTagNode after its parser has built it.
 */
public interface BlockContainer2Sink {
    void accept(SmartTagNode blockContainer);
}
