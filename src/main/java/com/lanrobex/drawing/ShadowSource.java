/*
 * Supplies a LockProperty through its single getter.
 */
package com.lanrobex.drawing;

public interface ShadowSource {
	LockProperty getShadow();
}
