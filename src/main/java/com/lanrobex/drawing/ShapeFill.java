/*
 * Gathers the fill-related parts of a shape: addChild appends every child to a private list and
 * stores it in the public field for its class. Classes are tested in a fixed else-if order
 * beginning with ColorSpec, so a node that is an instance of more than one tested class fills only
 * the first matching field. A repeated kind replaces the stored field while the list keeps every
 * child; nodes of untested classes are only listed.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

public class ShapeFill extends ElementNode{

	private List children = new LinkedList();

	public ColorSpec colorSpec;

	public SolidFillNode solidFill;

	public Position position;

	public BlipFillNode blipFill;

	public Text3D text3d;

	public TileFill tileFill;

	public TextFill textFill;

	public PatternFillNode patternFill;

	public NoFillNode noFill;

	public PictureFill pictureFill;

	public GroupFillNode groupFill;

	public LineFill lineFill;

	public Scene3D scene3d;

	public TextBodyProperties textBodyProperties;

	public GradientStops gradientStops;

	/**
	 * The fields reflect only addChild calls: writing a field directly leaves the children list
	 * untouched, and adding a ColorSpec here does not run ColorSpec.read, so its kind and values
	 * must already be set.
	 */
	public final void addChild(ElementNode element) { 
		children.add(element);
		if (ColorSpec.class.isInstance(element)){
			this.colorSpec = (ColorSpec)element; 
		} else if (SolidFillNode.class.isInstance(element)){
			this.solidFill = (SolidFillNode)element; 
		} else if (Position.class.isInstance(element)){
			this.position = (Position)element; 
		} else if (BlipFillNode.class.isInstance(element)){
			this.blipFill = (BlipFillNode)element; 
		} else if (Text3D.class.isInstance(element)){
			this.text3d = (Text3D)element; 
		} else if (TileFill.class.isInstance(element)){
			this.tileFill = (TileFill)element; 
		} else if (TextFill.class.isInstance(element)){
			this.textFill = (TextFill)element; 
		} else if (PatternFillNode.class.isInstance(element)){
			this.patternFill = (PatternFillNode)element; 
		} else if (NoFillNode.class.isInstance(element)){
			this.noFill = (NoFillNode)element; 
		} else if (PictureFill.class.isInstance(element)){
			this.pictureFill = (PictureFill)element; 
		} else if (GroupFillNode.class.isInstance(element)){
			this.groupFill = (GroupFillNode)element; 
		} else if (LineFill.class.isInstance(element)){
			this.lineFill = (LineFill)element; 
		} else if (Scene3D.class.isInstance(element)){
			this.scene3d = (Scene3D)element; 
		} else if (TextBodyProperties.class.isInstance(element)){
			this.textBodyProperties = (TextBodyProperties)element; 
		} else if (GradientStops.class.isInstance(element)){
			this.gradientStops = (GradientStops)element; 
		}
	}

	public ShapeFill(){

	}
}
