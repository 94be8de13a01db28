package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class TableGrid extends ElementNode {

    private List children = new LinkedList();
	/**
	 * Each measure pairs with a matching *Type string; all are null until assigned.
	 */
	public BigInteger width;
	public BigInteger left;
	public BigInteger right;
	public BigInteger top;
	public BigInteger bottom;
	public BigInteger gutter;
	public String widthType;
	public String leftType;
	public String rightType;
	public String topType;
	public String bottomType;
	public String gutterType;
}
