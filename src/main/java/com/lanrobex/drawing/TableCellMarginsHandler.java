/*
 * Container for a cell-margin element whose name the caller supplies. It sends top, left, bottom
 * and right to separate TableWidthHandlers, which all share one WidthListener.
 */
package com.lanrobex.drawing;

public final class TableCellMarginsHandler extends ContainerHandler {
	
	public TableCellMarginsHandler(WidthListener inHandler,final String localName) {
		super(localName);
		children = new ChildSpec[] {
		    new ChildElement("top", new TableWidthHandler(inHandler)),
		    new ChildElement("left", new TableWidthHandler(inHandler)),
		    new ChildElement("bottom", new TableWidthHandler(inHandler)),
		    new ChildElement("right", new TableWidthHandler(inHandler)),
		};
	}
}
