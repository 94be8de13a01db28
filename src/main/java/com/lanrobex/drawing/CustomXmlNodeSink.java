package com.lanrobex.drawing;

/**
 * Receives each CustomXmlNode after its parser has built it.
 */
public interface CustomXmlNodeSink {
    void accept(CustomXmlNode customXml);
}
