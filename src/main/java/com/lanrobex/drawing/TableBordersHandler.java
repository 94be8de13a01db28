/*
 * Container for tblBorders that routes each of the six sides (top, left, bottom, right, insideH,
 * insideV) to its own BorderElement. All six report to one BorderListener and use the given theme.
 */
package com.lanrobex.drawing;

public final class TableBordersHandler extends ContainerHandler {
	
	public TableBordersHandler(BorderListener inOwner,ThemeModel inTheme) {
		super("tblBorders");
		children = new ChildSpec[] {
		    new ChildElement("top", new BorderElement(inOwner, inTheme)),
		    new ChildElement("left", new BorderElement(inOwner, inTheme)),
		    new ChildElement("bottom", new BorderElement(inOwner, inTheme)),
		    new ChildElement("right", new BorderElement(inOwner, inTheme)),
		    new ChildElement("insideH", new BorderElement(inOwner, inTheme)),
		    new ChildElement("insideV", new BorderElement(inOwner, inTheme))
		};
	}
}
