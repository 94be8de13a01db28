/*
 * Receives each TextDirectionNode that TextDirectionHandler reports at its start tag.
 */
package com.lanrobex.drawing;

public interface TextDirectionListener {
    void accept(TextDirectionNode value);
}
