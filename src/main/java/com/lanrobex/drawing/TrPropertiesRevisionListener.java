/*
 * Receives the TrProperties, revision marks included, once the element ends.
 */
package com.lanrobex.drawing;

public interface TrPropertiesRevisionListener {
    void accept(TrProperties properties);
}
