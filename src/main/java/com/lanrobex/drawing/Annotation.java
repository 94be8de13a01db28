/*
 * Keeps a public entries ArrayList and a private children LinkedList, both empty at construction;
 * this class has no methods that fill them.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Annotation extends ElementNode{

	/**
	 * 子元素
	 */
	private List children = new LinkedList();

	public List entries = new ArrayList();
	
	public Annotation(){

	}
}
