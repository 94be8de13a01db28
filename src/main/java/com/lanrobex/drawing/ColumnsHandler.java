/*
 * Reads a cols element. Its space, num, sep and equalWidth attributes go to the callback when the
 * element starts. Each col child adds a width/spacing ColumnSpec to a list, and that list is
 * passed on as one PageBordersValue when the element ends. The list is created in onStartElement,
 * so that call has to come before handleStart and onEnd.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class ColumnsHandler extends AbstractElement {

	protected ArrayList columns;
	protected ColumnsCallback listener;

	public ColumnsHandler(ColumnsCallback listener) {
		super("cols");
		this.listener = listener;
	}

	protected final void onEnd(XmlStreamParser parser)
			throws XmlParseException {
		super.onEnd(parser);
		// With no col children no column list is reported, and only the attribute settings remain.
		if (this.columns.size() > 0) {
			PageBordersValue value = new PageBordersValue(this.columns);
			this.listener.setColumnList(value);
		}
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		IntParser parserValue = new IntParser();
		String ns = parser.findNamespaceByIndex(-1).prefix;
		String columnType = atts.getValue(ns + "space");
		if (columnType != null) {
			parserValue.parse(columnType);
			this.listener.setColumnSpace(((Integer) parserValue.getValue())
					.intValue());
		}
		columnType = atts.getValue(ns + "num");
		if (columnType != null) {
			parserValue.parse(columnType);
			this.listener.setColumnCount(((Integer) parserValue.getValue())
					.intValue());
		}
		columnType = atts.getValue(ns + "sep");
		if (columnType != null) {
			AttrValue attrValue = new AttrValue();
			attrValue.setFromString(columnType);
			this.listener.setSeparator(((Boolean) attrValue.getValue())
					.booleanValue() == true);
		}
		columnType = atts.getValue(ns + "equalWidth");
		if (columnType != null) {
			boolean value = AttrValue.parseBoolean(columnType);
			this.listener.setEqualWidth(value);
		}
		// A fresh list for each cols element keeps columns from an earlier one out of this one.
		this.columns = new ArrayList();
	}

	public final void handleStart(XmlStreamParser parser, String qname,
			Attributes atts) {

		
		if (resolveName(qname, parser).compareTo("col") == 0) {
			String value = getAttribute(atts, "w", parser);
			// A missing w leaves width -1 and a missing space leaves 0. Integer.decode also reads
			// hex, so 0x10 gives 16.
			int widthTwips = -1;
			if (value != null)
				widthTwips = Integer.decode(value).intValue();
			value = getAttribute(atts, "space", parser);
			int spaceTwips = -0;
			if (value != null)
				spaceTwips = Integer.decode(value).intValue();
			ColumnSpec column = new ColumnSpec(widthTwips, spaceTwips);
			this.columns.add(column);
		}
		// The content of a col element, or any unmatched child, is skipped whole.
		parser.skipElement();
	}
}
