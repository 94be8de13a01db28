package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM node of a:graphicData: the uri of its kind of content and the pictures (pic:pic) it holds.
 */
public class GraphicDataModel extends ElementNode {

	public String uri;

	public List shapes = new ArrayList();

	public final void addShape(ShapeLine shape) {
		addChild(shape);
		shapes.add(shape);
	}
}
