/*
 * Parses a line-style start tag: after the base class handles it, each attribute present is copied
 * as text onto one Side built in the constructor, miterlimit becomes a BigDecimal, ext is read
 * under a namespace prefix, and the filled Side goes to the listener. Subclasses supply the tag
 * name and the listener.
 */
package com.lanrobex.drawing;

import java.math.BigDecimal;

import org.xml.sax.Attributes;

public class LineElement extends TerminalElement {
	protected LineElementListener listener;
	
	/**
	 * Reused for every start tag, so the listener always receives this same object.
	 */
	public Side style;
	/**
	 * bank is not forwarded; super always gets -6. listener stays unset here, so subclasses must
	 * assign it before onStartElement runs.
	 */
	public LineElement(int bank, String localName) {
		super(-6, localName);
		this.style = new Side();
		this.style.setName(localName);
	}

	@Override
	public final void onStartElement(String namespaceURI, Attributes attrs, XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(namespaceURI, attrs, parser);

		// An attribute is copied only when present; one missing from a later tag keeps the value
		// an earlier tag stored.
		String altHref = attrs.getValue("althref");
		if (altHref != null) {
			this.style.altHref = altHref;
		}

		String color = attrs.getValue("color");
		if (color != null) {
			this.style.color = color;
		}

		String color2 = attrs.getValue("color2");
		if (color2 != null) {
			this.style.color2 = color2;
		}

		String dashstyle = attrs.getValue("dashstyle");
		if (dashstyle != null) {
			this.style.dashStyle = dashstyle;
		}

		String endarrow = attrs.getValue("endarrow");
		if (endarrow != null) {
			this.style.endArrow = endarrow;
		}

		String endarrowlength = attrs.getValue("endarrowlength");
		if (endarrowlength != null) {
			this.style.endArrowLength = endarrowlength;
		}

		String endarrowwidth = attrs.getValue("endarrowwidth");
		if (endarrowwidth != null) {
			this.style.endArrowWidth = endarrowwidth;
		}

		String endcap = attrs.getValue("endcap");
		if (endcap != null) {
			this.style.endCap = endcap;
		}

		String filltype = attrs.getValue("filltype");
		if (filltype != null) {
			this.style.fillType = filltype;
		}

		String forcedash = attrs.getValue("forcedash");
		if (forcedash != null) {
			this.style.forceDash = forcedash;
		}

		String href = attrs.getValue("href");
		if (href != null) {
			this.style.href = href;
		}

		String imagealignshape = attrs.getValue("imagealignshape");
		if (imagealignshape != null) {
			this.style.imageAlignShape = imagealignshape;
		}

		String imageaspect = attrs.getValue("imageaspect");
		if (imageaspect != null) {
			this.style.imageAspect = imageaspect;
		}

		String imagesize = attrs.getValue("imagesize");
		if (imagesize != null) {
			this.style.imageSize = imagesize;
		}

		String insetpen = attrs.getValue("insetpen");
		if (insetpen != null) {
			this.style.insetPen = insetpen;
		}

		String joinstyle = attrs.getValue("joinstyle");
		if (joinstyle != null) {
			this.style.joinStyle = joinstyle;
		}

		String linestyle = attrs.getValue("linestyle");
		if (linestyle != null) {
			this.style.lineStyle = linestyle;
		}

		String miterlimit = attrs.getValue("miterlimit");
		if (miterlimit != null) {
			// Parsed through double: "4" becomes BigDecimal 4.0, and a non-numeric value throws
			// NumberFormatException out of the handler.
			this.style.miterLimit = BigDecimal.valueOf(Double.parseDouble(miterlimit));
		}

		String on = attrs.getValue("on");
		if (on != null) {
			this.style.on = on;
		}

		String opacity = attrs.getValue("opacity");
		if (opacity != null) {
			this.style.opacity = opacity;
		}

		String src = attrs.getValue("src");
		if (src != null) {
			this.style.src = src;
		}

		String startarrow = attrs.getValue("startarrow");
		if (startarrow != null) {
			this.style.startArrow = startarrow;
		}

		String startarrowlength = attrs.getValue("startarrowlength");
		if (startarrowlength != null) {
			this.style.startArrowLength = startarrowlength;
		}

		String startarrowwidth = attrs.getValue("startarrowwidth");
		if (startarrowwidth != null) {
			this.style.startArrowWidth = startarrowwidth;
		}

		String title = attrs.getValue("title");
		if (title != null) {
			this.style.title = title;
		}

		String weight = attrs.getValue("weight");
		if (weight != null) {
			this.style.weight = weight;
		}
		// The prefix bound to namespace index -5 is joined directly to "ext", so the lookup name
		// depends on that prefix's exact text.
		String attrprefix = parser.findNamespaceByIndex(-5).prefix;
		String ext;
		ext = attrs.getValue(attrprefix + "ext");
		if (ext != null) {
			this.style.ext = ext;
		}
		
		// Called last, so the listener sees every attribute from this tag applied.
		this.listener.accept(this.style);
	}

}
