package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SectionProperties extends Element2 {

    private List children = new LinkedList();
	public String type;
	public String id;
	public ShapeGroup pageSetup;
	public ImageInfo header;
	public Columns columns;
	public PageMargins margins;
	public RunContainer sectionBreak;

    /**
     * Walks all children in insertion order, including any replaced in a slot.
     */
    public final Iterator iterateChildren() { return children.iterator(); }

    /**
     * Each slot keeps the last child of its type; earlier ones remain only in children, and types
     * matching no test are kept only there.
     */
    public final void addChild(final Element2 child) {
        children.add(child);
		if(ShapeGroup.class.isInstance(child))
			pageSetup = (ShapeGroup) child;
		else if(ImageInfo.class.isInstance(child))
			header = (ImageInfo) child;
		else if(Columns.class.isInstance(child))
			columns = (Columns) child;
		else if(PageMargins.class.isInstance(child))
			margins = (PageMargins) child;
		else if(RunContainer.class.isInstance(child))
			sectionBreak = (RunContainer) child;
    }
}
