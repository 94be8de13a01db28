/*
 * Builds a table row's properties while trPr is parsed: the start of trPr creates a new
 * CellBorders, handleStart fills it from each child element, and onEnd passes it to the listener.
 * Cell spacing is read by a TableWidthHandler child, which calls back setWidth with the parsed
 * distance. trHeight takes its val as an integer, and hidden, cantSplit and tblHeader take their
 * val as on/off.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler of trPr: collects a row's properties into a CellBorders, which the listener receives
 * when the element ends: CellBorders.HIDDEN (hidden), 1001 cell spacing, 1024 height (twips,
 * trHeight val), 1025 cantSplit, 1026 tblHeader.
 */
public final class TrPrHandler extends AbstractElement implements WidthListener {

	protected WeakReference listener;
	protected CellBorders props;

	public TrPrHandler(RowPropertiesListener listener) {
		super("trPr");
		this.listener = new WeakReference(listener);
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		// A new set for each trPr, so values from an earlier row are not carried into the next.
		props = new CellBorders();
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs)
			throws XmlParseException {
		String name = resolveName(qName, parser);
		if ("tblCellSpacing".equals(name)) {
			startChild(new TableWidthHandler(this), parser, qName, attrs);
			return;
		}
		String value = getAttribute(attrs, "val", parser);
		// A trHeight without val sets nothing; a val that is not an integer stops parsing as an
		// XmlParseException.
		if ("trHeight".equals(name) && value != null) {
			try {
				props.setProperty(1024, IntProperty.valueOf(Integer.parseInt(value)));
			} catch (NumberFormatException e) {
				throw new XmlParseException(e);
			}
		} else if ("hidden".equals(name) || "cantSplit".equals(name) || "tblHeader".equals(name)) {
			AttrValue on = new AttrValue();
			on.setFromString(value);
			int key = "hidden".equals(name) ? CellBorders.HIDDEN : "cantSplit".equals(name) ? 1025 : 1026;
			props.setProperty(key, BoolValue.of(((Boolean) on.getValue()).booleanValue()));
		}
		// Reached for every child except tblCellSpacing, unknown ones included.
		parser.skipElement();
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		((RowPropertiesListener) listener.get()).applyRowProperties(props);
	}

	@Override
	public final void setWidth(Distance width, String elementName) {
		// elementName is not consulted; any width reported here is stored as the cell spacing, key
		// 1001.
		props.setProperty(1001, width);
	}
}
