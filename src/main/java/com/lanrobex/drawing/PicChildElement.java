/*
 * Child spec bound to the namespace at index -1002; it passes the tag, definition and required
 * flag through unchanged.
 */
package com.lanrobex.drawing;

public final class PicChildElement extends ChildSpec
{

	public PicChildElement(String tag,ElementDefinition definition,boolean required) {
		super(-1002, tag, definition,required);
	}
	
}
