package com.lanrobex.drawing;

/**
 * Receives the blip that a blip element has read.
 */
public interface BlipCallback {
	void addChild(Blip blip);
}
