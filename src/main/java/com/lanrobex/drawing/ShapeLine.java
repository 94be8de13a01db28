/*
 * Groups a line's parts: addChild appends every child to a private list and keeps the last
 * TextBox, TextFill or ShapeFill in textBox, fill or shapeFill; other children are only listed.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ShapeLine  extends ElementNode{

	public TextBox textBox;

	public TextFill fill;

	public ShapeFill shapeFill;

	private List children = new LinkedList();

	public final void addChild(ElementNode element) { 
		children.add(element);
		if (TextBox.class.isInstance(element)){
			this.textBox = (TextBox)element; 
		} else if (TextFill.class.isInstance(element)){
			this.fill = (TextFill)element; 
		} else if (ShapeFill.class.isInstance(element)){
			this.shapeFill = (ShapeFill)element; 
		}
	}

	public ShapeLine(){

	}
}
