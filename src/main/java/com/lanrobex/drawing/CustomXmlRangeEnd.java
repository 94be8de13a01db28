package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Paragraph and Run sort these by the name inherited from ElementNode, not value.
 */
public class CustomXmlRangeEnd extends ElementNode {

    private List children = new LinkedList();
	public String value;
}
