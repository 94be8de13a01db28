/*
 * Supplies a GeometryProperty through its single getter.
 */
package com.lanrobex.drawing;

public interface EffectSource {
	GeometryProperty getEffect();
}
