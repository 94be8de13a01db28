package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * text starts null until a caller assigns it.
 */
public class TextHolder extends Element2 {
	public String text;
	private List<Element2> children = new LinkedList<Element2>();
}
