package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ColorSpec extends Element2{

	/**
	 * Defaults are parsed from "0" and "false" each time an instance is constructed.
	 */
	public Integer index = (Integer) Defaults.INTEGER.parse("0");

	public Boolean hasAlpha = (Boolean) Defaults.BOOLEAN.parse("false");

	public Boolean hasTint = (Boolean) Defaults.BOOLEAN.parse("false");

	private List children = new LinkedList();

	public ColorSpec(){

	}
}
