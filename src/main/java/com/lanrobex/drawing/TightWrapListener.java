/*
 * Receives each TextboxTightWrap that TightWrapHandler reports at its start tag.
 */
package com.lanrobex.drawing;

public interface TightWrapListener {
    void accept(TextboxTightWrap value);
}
