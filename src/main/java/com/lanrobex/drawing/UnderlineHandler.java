/*
 * Reads a run's u element when it starts and reports its contents to an UnderlineListener; the
 * listener and the theme are held through weak references.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Leaf handler of u: the underline type (val) and its color (color, or a theme color).
 */
public final class UnderlineHandler extends TerminalElement {

	/** Receives the underline of a run. */
	public interface UnderlineListener {
		void setUnderlineType(IntProperty type);

		void setUnderlineColor(ColorProperty color);
	}

	protected WeakReference listener;
	protected WeakReference theme;

	public UnderlineHandler(UnderlineListener listener, ThemeModel theme) {
		super("u");
		this.listener = new WeakReference(listener);
		this.theme = new WeakReference(theme);
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		UnderlineListener target = (UnderlineListener) listener.get();
		// Once the listener has been collected, the attributes are not read.
		if (target == null) {
			return;
		}
		String value = getAttribute(attrs, "val", parser);
		// Only a present val is reported, and only a color that parseColorAttribute finds, so
		// absent attributes leave the listener's values alone.
		if (value != null) {
			target.setUnderlineType(IntProperty.valueOf(ValueParser.parseUnderlineType(value)));
		}
		ColorProperty color = ColorElement.parseColorAttribute(attrs, parser, "color",
				(ThemeModel) theme.get());
		if (color != null) {
			target.setUnderlineColor(color);
		}
	}
}
