package com.lanrobex.drawing;

/**
 * Receives the bit mask parsed from a <cnfStyle> element.
 */
public interface CnfStyleListener {
	public abstract void setStyle(int value);
}
