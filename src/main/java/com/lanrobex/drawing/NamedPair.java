package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No constructor sets key or value, so both start null until a caller assigns them.
 */
public class NamedPair extends Element2 {
	public String key;
	public String value;
	private List<Element2> children = new LinkedList<Element2>();
}
