/*
 * Marker subtype of TextSource; it adds no methods of its own.
 */
package com.lanrobex.drawing;

public interface EditableTextSource extends TextSource {
}
