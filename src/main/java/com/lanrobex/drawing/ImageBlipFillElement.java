/*
 * Declares the children of a blipFill element: a blip that is handed the image holder, a srcRect
 * with no handler, and then a choice of tile or stretch, neither of which has a handler.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public class ImageBlipFillElement extends ContainerHandler{
	
	public ImageBlipFillElement(ImageHolder imageHolder) {
		super(-1002, "blipFill");
		HashMap<String,ElementDefinition> options=new HashMap<String,ElementDefinition>();
		options.put("tile", null);
		options.put("stretch", null);
		WrapChoiceElement wce=new WrapChoiceElement(-1000,options);
		this.children=new ChildSpec[]{
				new DrawingmlChildElement("blip",new BlipElement(imageHolder)),
				new DrawingmlChildElement("srcRect",null),
				wce,
		};
	}

}
