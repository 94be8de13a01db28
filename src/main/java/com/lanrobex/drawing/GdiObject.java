package com.lanrobex.drawing;

/**
 * A pen, brush or font of a metafile's object table; draw selects it into the canvas.
 */
public interface GdiObject {
	void draw(MetafileDeviceContext canvas);
}
