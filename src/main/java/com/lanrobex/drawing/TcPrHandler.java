/*
 * Builds a fresh CellProperties for each tcPr element and fills it from the children. Width,
 * borders, shading and margins go through child handlers that call back into setWidth, setBorder
 * and the shading setters, while gridSpan, vMerge and vAlign are read here from their val
 * attribute. The finished set goes to the listener in onEnd. The listener and the reader sink are
 * held only weakly, so both must stay reachable elsewhere while parsing runs.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handler of tcPr: collects a cell's properties into a CellProperties, which the listener receives
 * when the element ends. Keys as in TablePropertyBag (1000 width, 1003-1006 margins, 1007-1012
 * borders, 1014-1016 shading) and 1020 gridSpan, 1021 vMerge (1 restart, 2 continue), 1022 vAlign
 * (0 top, 1 center, 2 bottom).
 */
public final class TcPrHandler extends AbstractElement implements WidthListener,
		BorderListener, ShadingCallback {

	protected WeakReference listener;
	protected WeakReference context;
	protected CellProperties props;

	public TcPrHandler(CellPropertiesListener listener, DocxReaderSink context) {
		super("tcPr");
		this.listener = new WeakReference(listener);
		this.context = new WeakReference(context);
	}

	@Override
	protected void onStartElement(String qName, Attributes attrs, XmlStreamParser parser)
			throws XmlParseException {
		super.onStartElement(qName, attrs, parser);
		// A new set for each element keeps one cell's properties out of the next. The callbacks
		// write into props, so they only work between start and end.
		props = new CellProperties();
	}

	@Override
	public final void handleStart(XmlStreamParser parser, String qName, Attributes attrs)
			throws XmlParseException {
		String name = resolveName(qName, parser);
		ThemeModel theme = ((DocxReaderSink) context.get()).getTheme();
		if ("tcW".equals(name)) {
			startChild(new TableWidthHandler(this), parser, qName, attrs);
		} else if ("tcBorders".equals(name)) {
			startChild(new TableBordersHandler(this, theme), parser, qName, attrs);
		} else if ("shd".equals(name)) {
			startChild(new ShadingHandler(this, theme), parser, qName, attrs);
		} else if ("tcMar".equals(name)) {
			startChild(new TableCellMarginsHandler(this, "tcMar"), parser, qName, attrs);
		} else {
			String value = getAttribute(attrs, "val", parser);
			if ("gridSpan".equals(name) && value != null) {
				try {
					// A non-numeric span such as "two" fails to parse and is raised as an
					// XmlParseException.
					props.setProperty(1020, IntProperty.valueOf(Integer.parseInt(value)));
				} catch (NumberFormatException e) {
					throw new XmlParseException(e);
				}
			} else if ("vMerge".equals(name)) {
				// A vMerge with no val, or with any val other than restart, counts as continue
				// (2).
				props.setProperty(1021, IntProperty.valueOf("restart".equals(value) ? 1 : 2));
			} else if ("vAlign".equals(name) && value != null) {
				// Any other vAlign value falls back to top (0); for example "both" gives 0.
				props.setProperty(1022, IntProperty.valueOf("center".equals(value) ? 1
						: "bottom".equals(value) ? 2 : 0));
			}
			// Each of these simple elements is skipped after its attribute is read, and so is any
			// child not matched above.
			parser.skipElement();
		}
	}

	@Override
	protected void onEnd(XmlStreamParser parser) throws XmlParseException {
		super.onEnd(parser);
		((CellPropertiesListener) listener.get()).applyCellProperties(props);
	}

	@Override
	public final void setWidth(Distance width, String elementName) {
		if ("tcW".equals(elementName)) {
			props.setProperty(1000, width);
		} else if ("top".equals(elementName)) {
			props.setProperty(1003, width);
		} else if ("bottom".equals(elementName)) {
			props.setProperty(1004, width);
		} else if ("left".equals(elementName) || "start".equals(elementName)) {
			props.setProperty(1005, width);
		} else if ("right".equals(elementName) || "end".equals(elementName)) {
			props.setProperty(1006, width);
		}
	}

	@Override
	public final void setBorder(String side, BorderSpec border) {
		if ("top".equals(side)) {
			props.setProperty(1007, border);
		} else if ("bottom".equals(side)) {
			props.setProperty(1008, border);
		} else if ("left".equals(side) || "start".equals(side)) {
			// As with margins, left and start share a key, and so do right and end; the later
			// border overwrites the earlier one.
			props.setProperty(1009, border);
		} else if ("right".equals(side) || "end".equals(side)) {
			props.setProperty(1010, border);
		} else if ("insideH".equals(side)) {
			props.setProperty(1011, border);
		} else if ("insideV".equals(side)) {
			props.setProperty(1012, border);
		}
	}

	@Override
	public final void setColor(ColorProperty color) {
		props.setProperty(1014, color);
	}

	@Override
	public final void setFill(ColorProperty color) {
		props.setProperty(1015, color);
	}

	@Override
	public final void setShadingType(IntProperty value) {
		props.setProperty(1016, value);
	}
}
