package com.lanrobex.drawing;

/**
 * Receives a width (tblW, tblInd, tblCellSpacing, a side of tblCellMar/tcMar, tcW ...) and the
 * name of the element that gave it.
 */
public interface WidthListener {
	void setWidth(Distance width, String elementName);
}
