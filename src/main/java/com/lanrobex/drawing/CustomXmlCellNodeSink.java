package com.lanrobex.drawing;

/**
 * Receives each CustomXmlCellNode after its parser has built it.
 */
public interface CustomXmlCellNodeSink {
    void accept(CustomXmlCellNode runContainer);
}
