/*
 * Callback through which a finished ParagraphContainer is handed to its receiver.
 */
package com.lanrobex.drawing;

public interface ParagraphContainerSink {
    void accept(ParagraphContainer paragraphContainer);
}
