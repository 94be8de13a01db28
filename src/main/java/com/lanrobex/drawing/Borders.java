package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class Borders extends ElementNode {

    private List children = new LinkedList();
	public BorderNode top;
	public BorderNode left;
	public BorderNode bottom;
	public BorderNode right;
	public BorderNode between;
	public BorderNode bar;

    /**
     * Only BorderNode children named top, left, bottom, right, between or bar fill a slot, and the
     * last one wins. A null name throws.
     */
    public final void addChild(final ElementNode child) {
        children.add(child);
		if(BorderNode.class.isInstance(child))
		{
			BorderNode var = (BorderNode) child;
			if(var.tagName.equals("top"))
				top = var;
			else if(var.tagName.equals("left"))
				left = var;
			else if(var.tagName.equals("bottom"))
				bottom = var;
			else if(var.tagName.equals("right"))
				right = var;
			else if(var.tagName.equals("between"))
				between = var;
			else if(var.tagName.equals("bar"))
				bar = var;
		}
    }
}
