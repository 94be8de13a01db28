/*
 * Empty marker interface with no methods, fields or nested types declared.
 */
package com.lanrobex.drawing;

public interface ViewMarker {

}
