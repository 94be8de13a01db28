package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Data model for outline
 */
public class OutlineGroup extends ElementNode {
	
	/**
	 * Each props class keeps the last OutlineGroup child added in outlineGroup.
	 */
	private List children = new LinkedList();
}
