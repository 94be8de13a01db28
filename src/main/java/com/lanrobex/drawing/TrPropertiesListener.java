/*
 * Receives the finished TrProperties when the element ends.
 */
package com.lanrobex.drawing;

public interface TrPropertiesListener {
    void accept(TrProperties properties);
}
