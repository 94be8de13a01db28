package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Every column setting is a raw string; count is not parsed or range-checked.
 */
public class Columns extends ElementNode {
	public String drawAspect;
	public String fieldCodes;
	public String id;
	public String lockedField;
	public String progId;
	public String shapeId;
	public String updateMode;


    private List children = new LinkedList();
	public String count;
	public String space;
	public String equalWidth;
	public String separator;
	public String colSpace;
	public String num;
	public String format;
}
