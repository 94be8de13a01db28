/*
 * Receives the NumberingId that NumberingChangeHandler builds at the start tag.
 */
package com.lanrobex.drawing;

public interface NumberingChangeListener {
    void accept(NumberingId value);
}
