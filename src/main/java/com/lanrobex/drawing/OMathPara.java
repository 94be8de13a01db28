package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * The oMathPara node of Office Math (OMML): a paragraph of oMath zones.
 */
public class OMathPara extends ElementNode {

	private List children = new LinkedList();

	public OMathPara() {
	}
}
