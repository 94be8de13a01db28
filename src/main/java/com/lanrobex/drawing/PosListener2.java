package com.lanrobex.drawing;

/**
 * @see PosHandler
 */
public interface PosListener2 {

    /**
     * Called once per pos element, after val has been applied.
     */
    void accept(Label element);
}
