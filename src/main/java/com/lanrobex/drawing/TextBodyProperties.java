/*
 * Starts its four public fields from Defaults parsers: rotation and both insets from "0", and
 * material from "warmMatte".
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TextBodyProperties extends ElementNode{

	public String rotation = (String) Defaults.STRING.parse("0");

	public Long leftInset = (Long) Defaults.LONG.parse("0");

	public Long rightInset = (Long) Defaults.LONG.parse("0");

	public String material = (String) Defaults.STRING.parse("warmMatte");

	private List children = new LinkedList();

	public TextBodyProperties(){

	}
}
