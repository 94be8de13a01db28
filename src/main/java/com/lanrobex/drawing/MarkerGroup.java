package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Data model for marker
 */
public class MarkerGroup extends ElementNode {
	/**
	 * Only VmlShape.addChild stores this type, as its marker field.
	 */
	private List children = new LinkedList();
}
