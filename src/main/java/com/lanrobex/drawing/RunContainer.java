package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only an id. This class overrides neither addChild nor iterateChildren.
 */
public class RunContainer extends Element2 {

	public String id;
	private List<Element2> children = new LinkedList<Element2>();

}
