package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawingContainer extends ElementNode {

    private List children = new LinkedList();
	public List drawings = new ArrayList();

    /**
     * Every child is kept in children; only StyleIdValue instances, subclasses included, are also
     * kept in drawings.
     */
    public final void addChild(final ElementNode child) {
        children.add(child);
		if(StyleIdValue.class.isInstance(child))
			drawings.add((StyleIdValue)child);
    }
}
