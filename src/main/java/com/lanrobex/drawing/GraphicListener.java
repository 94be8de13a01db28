package com.lanrobex.drawing;

/**
 * @see GraphicHandler
 */
public interface GraphicListener {

    /**
     * Receives the GraphicModel at its end, with graphicData added.
     */
    void accept(GraphicModel element);
}
