/*
 * Declares a pic element under namespace index -1002 with three children; only blipFill has a
 * handler, and that handler reads into imageHolder.
 */
package com.lanrobex.drawing;

public final class PicPlaceholderElement extends UnsupportedElement {

	public PicPlaceholderElement(ImageHolder imageHolder) {
		super(-1002,"pic");
		this.children=new ChildSpec[]{
			new PicChildElement("nvPicPr",null,true),
			new PicChildElement("blipFill",new ImageBlipFillElement(imageHolder),true),
			new PicChildElement("spPr",null,true),
		};
	}
	
}
