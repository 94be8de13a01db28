package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Paragraph and Run sort these by the name inherited from ElementNode, not rangeName.
 */
public class RangeEnd extends ElementNode {
	public String name;


    private List children = new LinkedList();
	public String rangeName;
	public String id;
}
