package com.lanrobex.drawing;

/**
 * Receives each Paragraph5 after its parser has built it.
 */
public interface Paragraph5Sink {
    void accept(Paragraph5 paragraph);
}
