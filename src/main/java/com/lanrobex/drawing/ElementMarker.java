/*
 * Empty marker interface; implementers gain no methods or behaviour.
 */
package com.lanrobex.drawing;

public interface ElementMarker {
}
