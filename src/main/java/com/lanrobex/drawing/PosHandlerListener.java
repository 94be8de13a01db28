package com.lanrobex.drawing;

/**
 * @see PosHandler
 */
public interface PosHandlerListener {

    /**
     * Called once per pos element, after val has been applied.
     */
    void accept(Label element);
}
