/*
 * A final node that gathers a shape's style parts. hidden starts from
 * Defaults.BOOLEAN.parse("false"), and addChild appends each child to a private list, then stores
 * it in the field of the first matching class among DocPr, Locked, ColorSchemeNode, ShapeFill,
 * Bullet, GradientStops, Column, Layer and Placeholder.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public final class ShapeStyle extends ElementNode {

	private List children = new LinkedList();

	public Boolean hidden = (Boolean) Defaults.BOOLEAN.parse("false");

	public DocPr docPr;

	public Locked locked;

	public ColorSchemeNode colorScheme;

	public ShapeFill shapeFill;

	public Bullet bullet;

	public GradientStops gradientStops;

	public Column column;

	public Layer layer;

	public Placeholder placeholder;

	/**
	 * A second child of the same class overwrites its field, so the field holds the last one while
	 * children keeps both; children of other classes are listed but stored in no field.
	 */
	public final void addChild(ElementNode element) { 
		children.add(element);
		if (DocPr.class.isInstance(element)){
			this.docPr = (DocPr)element; 
		} else if (Locked.class.isInstance(element)){
			this.locked = (Locked)element; 
		} else if (ColorSchemeNode.class.isInstance(element)){
			this.colorScheme = (ColorSchemeNode)element; 
		} else if (ShapeFill.class.isInstance(element)){
			this.shapeFill = (ShapeFill)element; 
		} else if (Bullet.class.isInstance(element)){
			this.bullet = (Bullet)element; 
		} else if (GradientStops.class.isInstance(element)){
			this.gradientStops = (GradientStops)element; 
		} else if (Column.class.isInstance(element)){
			this.column = (Column)element; 
		} else if (Layer.class.isInstance(element)){
			this.layer = (Layer)element; 
		} else if (Placeholder.class.isInstance(element)){
			this.placeholder = (Placeholder)element; 
		}
	}

	public ShapeStyle() {
	}
}
