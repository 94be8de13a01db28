package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Leaf handler of a table width element (CT_TblWidth): w is read in the unit that type names,
 * dxa (twips, the default), pct (fiftieths of a percent), auto or nil, and handed to the listener
 * with the element's local name.
 */
public final class TableWidthHandler extends TerminalElement {

	/** The Distance units of the width types. */
	public static final int UNIT_AUTO = 0;
	public static final int UNIT_PCT = 1;
	public static final int UNIT_DXA = 2;
	public static final int UNIT_NIL = 3;

	protected WidthListener listener;

	public TableWidthHandler(WidthListener listener) {
		super(null);
		this.listener = listener;
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		String type = getAttribute(attrs, "type", parser);
		String w = getAttribute(attrs, "w", parser);
		int unit = UNIT_DXA;
		if ("pct".equals(type)) {
			unit = UNIT_PCT;
		} else if ("auto".equals(type)) {
			unit = UNIT_AUTO;
		} else if ("nil".equals(type)) {
			unit = UNIT_NIL;
		}
		long value = 0;
		if (w != null) {
			try {
				// pct may be written as a percentage ("50%"); it is kept in fiftieths.
				value = w.endsWith("%") ? Math.round(Double.parseDouble(w.substring(0, w.length() - 1)) * 50)
						: Long.parseLong(w);
			} catch (NumberFormatException e) {
				throw new XmlParseException(e);
			}
		}
		String name = ElementDefinition.resolveName(qName, parser.findNamespaceByIndex(-1));
		listener.setWidth(new Distance(unit, value), name);
	}
}
