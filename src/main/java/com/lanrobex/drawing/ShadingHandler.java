/*
 * Parses a shd element into a fill color, a pattern color and a pattern type for a weakly held
 * callback. Theme colors are resolved through a weakly held ThemeModel. Once the callback has been
 * collected, nothing is read.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class ShadingHandler extends TerminalElement {

	protected WeakReference callbackRef;
	protected WeakReference contextRef;

	public ShadingHandler(ShadingCallback callback, ThemeModel ctx) {
		super("shd");
		this.contextRef = new WeakReference(ctx);
		this.callbackRef = new WeakReference(callback);
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		if (this.callbackRef.get() != null) {
			String ns = parser.findNamespaceByIndex(-1).prefix;
			String val = atts.getValue(ns + "themeFill");
			String fill = atts.getValue(ns + "fill");
			String tint = atts.getValue(ns + "themeFillTint");
			String shade = atts.getValue(ns + "themeFillShade");
			// A fill is reported when a theme fill or an explicit fill is present. Tint and shade
			// are passed along but cannot trigger a fill on their own.
			if (val != null || fill != null) {
				ColorProperty color = ColorElement.createColor(val, tint,
						shade, fill, (ThemeModel) this.contextRef
								.get());
				((ShadingCallback) this.callbackRef.get())
						.setFill(color);
			}
			ColorProperty color = ColorElement.parseColorAttribute(atts,
					parser, "color", (ThemeModel) this.contextRef
							.get());
			if (color != null) {
				((ShadingCallback) this.callbackRef.get())
						.setColor(color);
			}
			val = atts.getValue(ns + "val");
			// Values that checkShadingPattern maps to -1 are not reported.
			if (val != null) {
				int checked = ValueParser
						.checkShadingPattern(val);
				if (checked != -1 ){
					((ShadingCallback) this.callbackRef.get())
							.setShadingType(IntProperty.valueOf(checked));
				}
			}
		}
	}

}
