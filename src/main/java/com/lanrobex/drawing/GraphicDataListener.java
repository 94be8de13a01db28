/*
 * Callback that GraphicDataHandler calls at the graphicData end tag with its finished model.
 */
package com.lanrobex.drawing;

/**
 * @see GraphicDataHandler
 */
public interface GraphicDataListener {

    void accept(GraphicDataModel element);
}
