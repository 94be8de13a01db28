/*
 * Receives the EffectExtent built from an effectExtent element's attributes.
 */
package com.lanrobex.drawing;

public interface EffectExtentListener {
    void onEffectExtent(EffectExtent effectExtent);
}
