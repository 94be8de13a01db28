package com.lanrobex.drawing;

/**
 * @see GraphicHandler
 */
public interface GraphicListener {

    /**
     * Receives the GraphicModel at start, before graphicData is added.
     */
    void accept(GraphicModel element);
}
