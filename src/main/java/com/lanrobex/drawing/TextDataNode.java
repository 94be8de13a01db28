/*
 * Plain holder of a type and id, with a private child list.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Data model for fill
 */
public class TextDataNode extends ElementNode {
	public String type;
	public String id;
	private List children = new LinkedList();
}
