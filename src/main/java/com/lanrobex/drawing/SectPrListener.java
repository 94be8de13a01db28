/*
 * Receives the FrameRef of each completed sectPr element from SectPrHandler.
 */
package com.lanrobex.drawing;

public interface SectPrListener {
	public abstract void onSectPrComplete(FrameRef props);
}
