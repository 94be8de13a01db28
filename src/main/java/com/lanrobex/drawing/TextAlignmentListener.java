/*
 * Receives each TextAlignmentNode that TextAlignmentHandler reports at its start tag.
 */
package com.lanrobex.drawing;

public interface TextAlignmentListener {
    void accept(TextAlignmentNode value);
}
