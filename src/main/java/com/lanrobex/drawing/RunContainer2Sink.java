package com.lanrobex.drawing;

/**
 * Receives each CustomXmlCellNode after its parser has built it.
 */
public interface RunContainer2Sink {
    void accept(CustomXmlCellNode runContainer);
}
