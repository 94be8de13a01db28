/*
 * Holds eight nullable Long distances and edges, null until assigned, plus the Extent, Locator,
 * DocPr, GeometryNode and GraphicModel children that addChild picks out by class in that order.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class TextRunProperties extends ElementNode{
	public Long distBottom;
	public Long distLeft;
	public Long distRight;
	public Long distTop;


	public Long left;

	public Long top;

	public Long right;

	public Long bottom;

	private List children = new LinkedList();

	public Extent extent;

	public Locator locator;

	public DocPr docPr;

	public GeometryNode geometry;

	public GraphicModel graphicModel;

	/**
	 * Each child is listed first; the last child of each tested class fills its field, and
	 * children of other classes stay only in the list.
	 */
	public final void addChild(ElementNode element) { 
		children.add(element);
		if (Extent.class.isInstance(element)){
			this.extent = (Extent)element; 
		} else if (Locator.class.isInstance(element)){
			this.locator = (Locator)element; 
		} else if (DocPr.class.isInstance(element)){
			this.docPr = (DocPr)element; 
		} else if (GeometryNode.class.isInstance(element)){
			this.geometry = (GeometryNode)element; 
		} else if (GraphicModel.class.isInstance(element)){
			this.graphicModel = (GraphicModel)element; 
		}
	}

	public TextRunProperties(){

	}
}
