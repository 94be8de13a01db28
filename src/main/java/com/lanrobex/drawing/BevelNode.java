package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds no public fields or methods to Element2; it differs only by type.
 */
public class BevelNode extends Element2{

	private List children = new LinkedList();

	public BevelNode(){

	}
}
