/*
 * Holder node whose only own data is the public string value.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ValueElementH extends ElementNode {

	private List children = new LinkedList();
	
	public String value;
}
