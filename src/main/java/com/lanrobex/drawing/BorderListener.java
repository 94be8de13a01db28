package com.lanrobex.drawing;

/**
 * Receives a parsed border together with the name of its element.
 */
public interface BorderListener {
	public abstract void setBorder(String name, BorderSpec border);
}
