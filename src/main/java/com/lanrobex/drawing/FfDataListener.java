/*
 * Receives the Properties for an ffData element after its closing tag.
 */
package com.lanrobex.drawing;

public interface FfDataListener {
    void onFfData(Properties ffData);
}
