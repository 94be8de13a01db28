package com.lanrobex.drawing;

/**
 * Receives the finished property set of one rPr.
 */
public interface RunPropertiesSink {
	public void accept(PropertySet3 properties);
}
