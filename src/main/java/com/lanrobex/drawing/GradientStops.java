/*
 * Keeps a public, untyped stops list and a private children list, both empty when built.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GradientStops extends ElementNode{

	private List children = new LinkedList();

	public List stops = new ArrayList();
	
	public GradientStops() {
		
	}
}
