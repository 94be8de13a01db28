package com.lanrobex.drawing;

/**
 * @see TextInputHandler
 */
public interface TextInputListener {

    /**
     * Receives the Rule at element end, with its children added.
     */
    void accept(Rule element);
}
