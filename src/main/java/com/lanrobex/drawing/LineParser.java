/*
 * Builds one LineStyle per ln element. Start creates it and reads the width, fill child parsers
 * call back into onFill to set the fill flag and color, and prstDash children set the dash type.
 * End hands the style to the sink. The listed fill children are noFill, solidFill, gradFill and
 * pattFill.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Parses a a:ln element.
 * 
 *
 */
public final class LineParser extends ContainerHandler implements FillTarget {

	FontSchemeHolder lineSink;
	LineStyle lineStyle;
	
	public LineParser(FontSchemeHolder sink) {
		super(-1000, null);
		this.lineSink = sink;
		ChildSpec[] children = {
				new ChildSpec(-1000, "noFill", new NoFillParser(this)),
				new ChildSpec(-1000, "solidFill", new SolidFillParser(this)),
				new ChildSpec(-1000, "gradFill", new GradientFillParser(this)),
				new ChildSpec(-1000, "pattFill", new PatternFillParser(this))
		};
		this.children = children;
	}

	protected final void onEnd(XmlStreamParser context) throws XmlParseException {
		// Added even when nothing was set, in which case the style keeps its -1 defaults and null
		// color.
		lineSink.addLineStyle(lineStyle);
		super.onEnd(context);
	}

	public final void onStartElement(String name, Attributes attributes, XmlStreamParser context)
			throws XmlParseException {
		// A new object per element, so a style already passed to addLineStyle is not changed by
		// later elements.
		lineStyle = new LineStyle();
		String value_w = getAttribute(attributes, "w", context);
		if(value_w != null) {
			// Width stays -1 when w is absent; a non-integer w throws NumberFormatException.
			lineStyle.width = Integer.parseInt(value_w);
		}
		super.onStartElement(name, attributes, context);
	}	
	
	/**
	 * Sink for the fill properties.
	 * <p>
	 * This method sets the fillFlag field and merges fill properties
	 * in <code>fill</code> into the lineStyle field.
	 * </p>
	 */
	public final void onFill(FillProperties fill) {
		// noFill (kind -1) gives flag 0; every other fill gives 1.
		lineStyle.fillFlag = 1;
		if(fill.fillKind == -1) {
			lineStyle.fillFlag = 0;
		}
		if(fill.fillKind == 0) {
			lineStyle.color = fill.color;
		}
		if(fill.color != null) {
			lineStyle.color = fill.color;
		}
		// Checked last, so a gradient ends with its first stop color; for example, stops red then
		// blue give red. noFill and pattFill leave the color as it was.
		if(fill.stopColors != null && fill.stopColors.size() > 0) {
			// For gradients, use the first color in the list.
			lineStyle.color = (ArgbColor) fill.stopColors.elementAt(0);
		}
	}	

	public final ThemeModel getTheme() {
		return lineSink.getTheme();
	}	
	
	public final void handleStart(XmlStreamParser context, String name, Attributes attributes)
			throws XmlParseException {
		if(resolveName(name, context).compareTo("prstDash") == 0) {
			String value = getAttribute(attributes, "val", context);
			if(value != null) {
				// The values are compared one by one: dashDot and sysDashDot both give 3, and an
				// unknown value leaves dashType unchanged.
				if(value.equals("solid")) {
					lineStyle.dashType = 0;
				}
				if(value.equals("dot")) {
					lineStyle.dashType = 2;
				}
				if(value.equals("dash")) {
					lineStyle.dashType = 6;
				}
				if(value.equals("lgDash")) {
					lineStyle.dashType = 7;
				}
				if(value.equals("dashDot")) {
					lineStyle.dashType = 3;
				}
				if(value.equals("lgDashDot")) {
					lineStyle.dashType = 9;
				}
				if(value.equals("sysDash")) {
					lineStyle.dashType = 1;
				}
				if(value.equals("sysDot")) {
					lineStyle.dashType = 5;
				}
				if(value.equals("sysDashDot")) {
					lineStyle.dashType = 3;
				}				
				if(value.equals("sysDashDotDot")) {
					lineStyle.dashType = 4;
				}	
			}
		}
		super.handleStart(context, name, attributes);
	}
	
}
