package com.lanrobex.drawing;

/**
 * @see TextInputHandler
 */
public interface TextInputListener {

    /**
     * Receives the Rule at element start, before its children are added.
     */
    void accept(Rule element);
}
