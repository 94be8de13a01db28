/*
 * Holds a Boolean value started from Defaults.BOOLEAN.parse("false"); ShapeStyle.addChild keeps
 * the node in placeholder.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Placeholder extends ElementNode {

	/**
	 * 占位符的值
	 */
	public Boolean value = (Boolean) Defaults.BOOLEAN.parse("false");
	
	/**
	 * 子元素
	 */
	private List children = new LinkedList();

	public Placeholder(){

	}
}
