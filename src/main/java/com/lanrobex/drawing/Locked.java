/*
 * Holds one public Boolean, value, initialised from Defaults.BOOLEAN.parse of "false" instead of
 * being left null.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Locked extends ElementNode{

	public Boolean value = (Boolean) Defaults.BOOLEAN.parse("false");

	private List children = new LinkedList();

	public Locked(){

	}
}
