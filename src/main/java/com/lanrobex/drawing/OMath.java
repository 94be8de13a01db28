package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * The oMath node of Office Math (OMML).
 */
public class OMath extends ElementNode{

	private List children = new LinkedList();

	public OMath(){

	}
}
