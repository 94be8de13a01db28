package com.lanrobex.drawing;

/**
 * @see PosHandler
 */
public interface PosListener {

    /**
     * Called once per pos element, after val has been applied.
     */
    void accept(Label element);
}
