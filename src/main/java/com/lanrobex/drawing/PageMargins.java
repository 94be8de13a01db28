package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Margins are unparsed strings, so units and signs are not checked here.
 */
public class PageMargins extends ElementNode {

    private List children = new LinkedList();
	public String top;
	public String right;
	public String bottom;
	public String left;
	public String gutter;
}
