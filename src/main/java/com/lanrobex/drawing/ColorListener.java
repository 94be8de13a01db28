package com.lanrobex.drawing;

/**
 * Receives the color parsed by a color element.
 */
public interface ColorListener {
	public abstract void setColor(ExtraPartHolder color);
}
