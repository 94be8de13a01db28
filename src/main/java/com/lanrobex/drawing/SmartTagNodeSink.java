package com.lanrobex.drawing;

/**
 * Receives each SmartTagNode after its parser has built it.
 */
public interface SmartTagNodeSink {
    void accept(SmartTagNode smartTag);
}
