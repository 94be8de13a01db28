/*
 * Plain holder whose count starts at the zero parsed by Defaults.INTEGER and whose columns list
 * starts empty.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Column extends ElementNode{

	public Integer count = (Integer) Defaults.INTEGER.parse("0");

	private List children = new LinkedList();

	public List columns = new ArrayList();

	public Column(){

	}
}
