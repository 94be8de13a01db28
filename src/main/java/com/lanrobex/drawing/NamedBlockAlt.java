package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Alternative named block.
 */
public class NamedBlockAlt extends ElementNode {
	/**
	 * The v:ext of o:complex (Complex).
	 */
	public String ext;
	/**
	 * Only SectionProps.addChild picks out this type, into its namedBlockAlt field.
	 */
	public String name;
	private List children = new LinkedList();
}
