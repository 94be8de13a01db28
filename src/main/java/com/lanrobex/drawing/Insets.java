package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Insets extends Element2{

	/**
	 * All four edges are Strings whose defaults are parsed from "0%"; they are not numbers.
	 */
	public String left = (String) Defaults.STRING.parse("0%");

	public String top = (String) Defaults.STRING.parse("0%");

	public String right = (String) Defaults.STRING.parse("0%");

	public String bottom = (String) Defaults.STRING.parse("0%");

	private List children = new LinkedList();

	public Insets(){

	}
}
