/*
 * Callback receiving a Revision; HyperlinkParser adds each one as a child.
 */
package com.lanrobex.drawing;

public interface RevisionSink {
    void accept(Revision revision);
}
