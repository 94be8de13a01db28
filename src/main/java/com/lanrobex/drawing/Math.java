package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Within this package a plain Math refers to this class, not java.lang.Math.
 */
public class Math extends Element2{

	private List children = new LinkedList();

	public Math(){

	}
}
