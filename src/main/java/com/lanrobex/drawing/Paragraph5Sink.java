package com.lanrobex.drawing;

/**
 * Receives each CustomXmlNode after its parser has built it.
 */
public interface Paragraph5Sink {
    void accept(CustomXmlNode paragraph);
}
