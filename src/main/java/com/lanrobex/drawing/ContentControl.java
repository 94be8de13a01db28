package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Plain holder: type and text are public fields, null until set.
 */
public class ContentControl extends ElementNode {

    private List children = new LinkedList();
	public String type;
	public String text;
}
