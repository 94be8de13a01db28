package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * The node of a:hslClr; ColorChoiceNode.addChild stores it in hsl.
 */
public class HslColor extends ElementNode{

	/** The attributes hue (60000ths of a degree), sat and lum (thousandths of a percent). */
	public int hue;
	public int saturation;
	public int luminance;

	private List children = new LinkedList();

	public HslColor(){

	}
}
