package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds no public fields or methods to ElementNode; it differs only by type.
 */
public class Chart extends ElementNode{

	private List children = new LinkedList();

	public Chart(){

	}
}
