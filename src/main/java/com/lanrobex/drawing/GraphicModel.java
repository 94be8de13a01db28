package com.lanrobex.drawing;

/**
 * DOM node of a:graphic: holds its graphicData.
 */
public class GraphicModel extends ElementNode {

	public GraphicDataModel graphicData;

	public final void addGraphicData(GraphicDataModel data) {
		addChild(data);
		graphicData = data;
	}
}
