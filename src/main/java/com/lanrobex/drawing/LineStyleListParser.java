/*
 * Maps ln elements in namespace -1000 to a LineParser that adds each parsed LineStyle to the
 * theme.
 */
package com.lanrobex.drawing;

import java.util.HashMap;

public final class LineStyleListParser extends MappedElement {
	
	public LineStyleListParser(ThemeModel theme) {
		super(null);
		FontSchemeHolder target = new LineStyleSink(theme);
		HashMap deferredElems = new HashMap();
		deferredElems.put("ln", new LineParser(target));
		map.put(Integer.valueOf(-1000), deferredElems);
	}
	
}
