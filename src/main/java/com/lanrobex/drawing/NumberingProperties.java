package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class NumberingProperties extends ElementNode {

    private List children = new LinkedList();
	public ValPropertyNode level;
	public ValPropertyNode numId;
	public NumberingId numberingId;
	public CustomXmlRangeStart ext;

    /**
     * Slots hold one child each: a repeated ilvl or numId replaces the earlier reference, while
     * children keeps both. Other ValPropertyNode names stay only in children.
     */
    public final void addChild(final ElementNode child) {
        children.add(child);
		if(ValPropertyNode.class.isInstance(child))
		{
			ValPropertyNode var = (ValPropertyNode) child;
			if(var.tagName.equals("ilvl"))
				level = var;
			else if(var.tagName.equals("numId"))
				numId = var;
		}
		else if(NumberingId.class.isInstance(child))
			numberingId = (NumberingId) child;
		else if(CustomXmlRangeStart.class.isInstance(child))
			ext = (CustomXmlRangeStart) child;
    }
}
