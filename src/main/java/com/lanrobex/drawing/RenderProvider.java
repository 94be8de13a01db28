package com.lanrobex.drawing;

/**
 * Gives the options that metafile pictures are drawn with (resolution, cancelling) to the picture
 * cache.
 */
public interface RenderProvider {

	RenderOptions getDecodeContext();
}
