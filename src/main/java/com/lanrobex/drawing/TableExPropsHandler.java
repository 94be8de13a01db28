/*
 * Used for tblPrEx directly and, through the tblPr subclass, for tblPr. onStartElement creates a
 * fresh TablePropertyBag. Child handlers report widths, alignment, borders, shading and layout,
 * either through the interfaces this class implements or through three helper listeners that write
 * into its props. Each value lands under a fixed integer key, and onEnd passes the bag to the
 * TablePropsListener.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Collects table-level property children into a TablePropertyBag and hands it to the listener when
 * the element closes.
 */
public class TableExPropsHandler extends ContainerHandler implements BorderListener, JcListener, ShadingCallback,TableLayoutListener,WidthListener  {
	public TableExPropsHandler(TablePropsListener inHandler,DocxReaderSink inContext) {
		this("tblPrEx",inHandler,inContext);
		assert inHandler != null;
	}

	public TableExPropsHandler(String localName,TablePropsListener inHandler,DocxReaderSink inContext) {
		super(localName);
		if(inHandler != null) {
			listener = new WeakReference<TablePropsListener>(inHandler);
			if (inContext != null) {
				context = new WeakReference<DocxReaderSink>(inContext);
			}
			// Each helper writes into this handler's props under its own key: spacing 1001, indent
			// 1002, and cell margins 1003 to 1006.
			spacingListener = new TableSpacingListener(this);
			indentListener = new TableIndentListener(this);
			marginsListener = new CellMarginsListener(this);
			// tblW comes back to setWidth here; reading the theme for borders and shading needs a
			// non-null inContext.
			children = new ChildSpec[] {
				new ChildElement("tblW", new TableWidthHandler(this)),
				new ChildElement("jc", new JcHandler(this)),
				new ChildElement("tblCellSpacing", new TableWidthHandler(spacingListener)),
				new ChildElement("tblInd", new TableWidthHandler(indentListener)),
				new ChildElement("tblBorders", new TableBordersHandler(this,((DocxReaderSink)context.get()).getTheme())),
				new ChildElement("shd", new ShadingHandler(this,((DocxReaderSink)context.get()).getTheme())),
				new ChildElement("tblLayout", new TableLayoutHandler(this)),
				new ChildElement("tblCellMar", new TableCellMarginsHandler(marginsListener,"tblCellMar")),
			};
		}
	}

	/**
	 * Replaced at every element start, so the setters and helper listeners may only run between
	 * onStartElement and onEnd.
	 */
	protected TablePropertyBag props;
	/**
	 * Both are weak; the subclass also uses context to resolve style ids.
	 */
	protected WeakReference listener, context;
	protected TableSpacingListener spacingListener;
	protected TableIndentListener indentListener;
	protected CellMarginsListener marginsListener;

	@Override
	protected final void onEnd(XmlStreamParser handler) {
		((TablePropsListener) listener.get()).setProperties(props);
	}

	@Override
	public final void setWidth(Distance distance,String type) {
		// The type is ignored, so every tblW width is stored under key 1000.
		props.setProperty(1000, distance);
	}

	@Override
	public final void onStartElement(String uri, Attributes attr, XmlStreamParser handler) throws XmlParseException {
		super.onStartElement(uri, attr, handler);
		props = new TablePropertyBag();
	}
	
	@Override
	public final void setBorder(String where,BorderSpec spec) {
		// Sides map to keys 1007 to 1012 in the order top, bottom, left, right, insideH, insideV;
		// an unknown side stores nothing.
		if (where.compareTo("top") == 0) {
			props.setProperty(1007, spec);
		}
		else {
			if (where.compareTo("bottom") == 0) {
				props.setProperty(1008, spec);
			}
			if (where.compareTo("left") == 0) {
				props.setProperty(1009, spec);
			}
			if (where.compareTo("right") == 0) {
				props.setProperty(1010, spec);
			}
			if (where.compareTo("insideH") == 0) {
				props.setProperty(1011, spec);
			} 
			if (where.compareTo("insideV") == 0) {
				props.setProperty(1012, spec);
			}
		}
	}
	
	@Override
	public final void setAlignment(IntProperty inAlignment) {
		props.setProperty(1013, inAlignment);
	}
	
	@Override
	public final void setColor(ColorProperty color) {
		// Shading reports its colour, fill and type under keys 1014, 1015 and 1016.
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

	@Override
	public final void setLayout(IntProperty value) {
		props.setProperty(1018, value);
	}
}
