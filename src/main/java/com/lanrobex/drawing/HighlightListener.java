/*
 * Callback that HighlightNodeHandler calls with its Tabs model at each highlight start.
 */
package com.lanrobex.drawing;

/**
 * @see HighlightNodeHandler
 */
public interface HighlightListener {

    void accept(Tabs element);
}
