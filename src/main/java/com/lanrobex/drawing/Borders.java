package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Borders extends Element2 {

    private List children = new LinkedList();
	public BorderLine top;
	public BorderLine left;
	public BorderLine bottom;
	public BorderLine right;
	public BorderLine between;
	public BorderLine bar;

    /**
     * Only BorderLine children named top, left, bottom, right, between or bar fill a slot, and the
     * last one wins. A null name throws.
     */
    public final void addChild(final Element2 child) {
        children.add(child);
		if(BorderLine.class.isInstance(child))
		{
			BorderLine var = (BorderLine) child;
			if(var.name.equals("top"))
				top = var;
			else if(var.name.equals("left"))
				left = var;
			else if(var.name.equals("bottom"))
				bottom = var;
			else if(var.name.equals("right"))
				right = var;
			else if(var.name.equals("between"))
				between = var;
			else if(var.name.equals("bar"))
				bar = var;
		}
    }
}
