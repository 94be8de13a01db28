/*
 * Callback through which a finished SectionContainer is handed to its receiver.
 */
package com.lanrobex.drawing;

public interface SectionContainerSink {
    void accept(SectionContainer sectionContainer);
}
