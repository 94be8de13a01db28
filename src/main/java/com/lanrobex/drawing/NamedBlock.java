package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * A named block.
 */
public class NamedBlock extends ElementNode {
	/**
	 * The v:path of o:clippath (ClipPath).
	 */
	public String path;
	/**
	 * Each props class keeps the last NamedBlock child in its namedBlock field.
	 */
	public String name;
	private List children = new LinkedList();
}
