package com.lanrobex.drawing;

/**
 * Receives the relationship id of the image that a VML shape shows (v:imagedata r:id).
 */
public interface ImageIdListener {
	void setImageId(String relId);
}
