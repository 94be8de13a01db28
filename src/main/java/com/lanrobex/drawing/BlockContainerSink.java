/*
 * Callback receiving a BlockContainer; HyperlinkParser adds each one it gets as a child.
 */
package com.lanrobex.drawing;

public interface BlockContainerSink {
    void accept(BlockContainer container);
}
