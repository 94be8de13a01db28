package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Paragraph and Run sort these by the inherited name field, not rangeName.
 */
public class RangeStart extends ElementNode {
	public String name;


    private List children = new LinkedList();
	public String rangeName;
	public String id;
	public String author;
	public String date;
	public String ins;
	public String colFirst;
	public String colLast;
}
