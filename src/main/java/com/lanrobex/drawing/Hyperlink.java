package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * DOM node of v:fill: its attributes under their VML names, the picture of a picture fill
 * (r:id) and its o:fill extension.
 */
public class Hyperlink extends ElementNode{

	public String type;
	public String opacity;
	public String opacity2;
	public String color2;
	public String colors;
	public String method;
	public String angle;
	public String focus;
	public String focusPosition;
	public String rotate;
	public String imageId;
	public Reference fillExtension;

	private List children = new LinkedList();

	public final void addChild(ElementNode child) {
		children.add(child);
		if (Reference.class.isInstance(child)) {
			fillExtension = (Reference) child;
		}
	}

	public Hyperlink(){

	}
}
