package com.lanrobex.drawing;

/**
 * Receives a Paragraph from a child parser, which may still be filling it.
 */
public interface HyperlinkSink {
    void accept(Paragraph paragraph);
}
