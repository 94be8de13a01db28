/*
 * Receives each CustomXmlRangeStart that RevisionHandler reports at its start tag.
 */
package com.lanrobex.drawing;

public interface RevisionListener {
    void accept(CustomXmlRangeStart revision);
}
