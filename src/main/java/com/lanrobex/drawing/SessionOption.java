/*
 * Marker interface with no methods for the option object that SessionBuilder.build checks for.
 */
package com.lanrobex.drawing;

public interface SessionOption {

}
