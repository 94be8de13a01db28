package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Width and height are BigInteger, so large values cannot overflow; null until set.
 */
public class PageSize extends ElementNode {

    private List children = new LinkedList();
	public BigInteger width;
	public BigInteger height;
	public String orient;
	public String code;
}
