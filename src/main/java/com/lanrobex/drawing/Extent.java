/*
 * Holds two public Long sizes, cx and cy, both null until assigned.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Extent extends ElementNode{

	public Long cx;

	public Long cy;

	private List children = new LinkedList();

	public Extent(){

	}
}
