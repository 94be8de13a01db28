package com.lanrobex.drawing;

/**
 * DOM node of a picture fill (v:imagedata, v:fill with an image): the image's relationship id and its crop, as written.
 */
public class Picture extends ElementNode {
	public String imageId;
	public String cropLeft;
	public String cropTop;
	public String cropRight;
	public String cropBottom;
}
