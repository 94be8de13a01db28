package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * No fields of its own; ShapeLine.addChild stores it in textBox.
 */
public class TextBox extends Element2{

	private List children = new LinkedList();

	public TextBox(){

	}
}
