/*
 * Maps each fill element name (noFill, solidFill, gradFill, blipFill, pattFill, grpFill) to a
 * parser that reports to the same FillTarget.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

/**
 * Collects the fill styles and forwards them to a FillTarget.
 *
 */
public final class FillStyleListParser extends MappedElement {
	
	public FillStyleListParser(FillTarget target) {
		super(null);
		HashMap deferredElems = new HashMap();
		deferredElems.put("noFill", new NoFillParser(target));
		deferredElems.put("solidFill", new SolidFillParser(target));
		deferredElems.put("gradFill", new GradientFillParser(target));
		deferredElems.put("blipFill", new BlipFillParser(target));
		deferredElems.put("pattFill", new PatternFillParser(target));
		deferredElems.put("grpFill", new GroupFillParser(target));
		// The key -1000 is the namespace index ThemePart assigns to the DrawingML main namespace.
		map.put(Integer.valueOf(-1000), deferredElems);
	}
	
}
