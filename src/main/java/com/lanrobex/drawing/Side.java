package com.lanrobex.drawing;

import java.math.BigDecimal;

/**
 * DOM node of a VML line style (v:stroke and its o:left, o:top, o:right, o:bottom, o:column): every attribute as written.
 */
public class Side extends ElementNode {
	public String name;
	public String altHref;
	public String color;
	public String color2;
	public String dashStyle;
	public String endArrow;
	public String endArrowLength;
	public String endArrowWidth;
	public String endCap;
	public String fillType;
	public String forceDash;
	public String href;
	public String imageAlignShape;
	public String imageAspect;
	public String imageSize;
	public String insetPen;
	public String joinStyle;
	public String lineStyle;
	public BigDecimal miterLimit;
	public String on;
	public String opacity;
	public String src;
	public String startArrow;
	public String startArrowLength;
	public String startArrowWidth;
	public String title;
	public String weight;
	public String ext;
}
