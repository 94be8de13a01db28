/*
 * Builds a FrameRef of numbered properties from one sectPr element and passes it to the listener
 * when the element ends. Child handlers for page size, margins, numbering, columns, title page,
 * note properties, references and change records call the setters here. Adapter classes route
 * note-property and reference callbacks to the right key or kind. A new FrameRef is made at each
 * sectPr start, so the setters write into the bag of the element being parsed.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class SectPrHandler extends ContainerHandler implements PageMarginsListener,
		PageNumTypeListener, PageSizeListener, ColumnsCallback, SectPrChangeCallback {

	
	protected FootnotePrAdapter footnotePrAdapter;
	protected EndnotePrAdapter endnotePrAdapter;
	protected HeaderRefAdapter headerRefAdapter;
	protected FooterRefAdapter footerRefAdapter;
	protected FrameRef props;
	protected WeakReference documentRef;
	protected WeakReference listenerRef;

	public SectPrHandler(DocxReaderSink context, SectPrListener listener) {
		super("sectPr");

		// A null context or listener leaves its reference null. Reference lookup and the
		// end-of-element report then need it set.
		if (context != null)
			this.documentRef = new WeakReference(context);
		if (listener != null)
			this.listenerRef = new WeakReference(listener);
		this.footnotePrAdapter = new FootnotePrAdapter(this);
		this.endnotePrAdapter = new EndnotePrAdapter(this);
		this.headerRefAdapter = new HeaderRefAdapter(this);
		this.footerRefAdapter = new FooterRefAdapter(this);
		// Children are matched by element name. Most report straight back to this object, and the
		// note and reference children do so through the adapters.
		this.children = new ChildSpec[] {
				new ChildElement("headerReference", new ReferenceHandler(
						"headerReference", this.headerRefAdapter)),
				new ChildElement("footerReference", new ReferenceHandler(
						"footerReference", this.footerRefAdapter)),
				new ChildElement("footnotePr", new FootnotePropertiesHandler(
						"footnotePr", this.footnotePrAdapter)),
				new ChildElement("endnotePr", new FootnotePropertiesHandler(
						"endnotePr", this.endnotePrAdapter)),
				new ChildElement("type", new StringElement("type",
						new SectPrTypeHandler(this))),
				new ChildElement("pgSz", new PageSizeElement(this)),
				new ChildElement("pgMar", new PageMarginsElement(this)),
				new ChildElement("pgNumType", new PageNumTypeElement(this)),
				new ChildElement("cols", new ColumnsHandler(this)),
				new ChildElement("titlePg", new BooleanElement("titlePg",
						new TitlePgHandler(this))),
				new ChildElement("sectPrChange", new SectPrChangeHandler(
						context, this)), };
	}

	/**
	 * Reports the FrameRef built since onStartElement. The next start replaces the field with a
	 * new one.
	 */
	protected final void onEnd(XmlStreamParser parser) {
		((SectPrListener)this.listenerRef.get()).onSectPrComplete(this.props);
	}

	public final void onStartElement(String qname, Attributes atts,
			XmlStreamParser parser) throws XmlParseException {
		super.onStartElement(qname, atts, parser);
		this.props = new FrameRef();
	}

	/**
	 * Each setter overwrites one key of the current FrameRef, so a value set twice keeps the last
	 * one.
	 */
	public final void setWidth(int twips) {
		this.props.setProperty(305, IntProperty.valueOf(twips));
	}

	public final void setColumnCount(int num) {
		this.props.setProperty(312, IntProperty.valueOf(num));
	}

	public final void setColumnSpace(int space) {
		this.props.setProperty(313, IntProperty.valueOf(space));
	}

	public final void setColumnList(PageBordersValue columns) {
		this.props.setProperty(317, columns);
	}

	public final void setHeight(int twips) {
		this.props.setProperty(311, IntProperty.valueOf(twips));
	}

	public final void setSeparator(boolean sep) {
		this.props.setProperty(314, BoolValue.of(sep));
	}

	public final void setEqualWidth(boolean width) {
		this.props.setProperty(318, BoolValue.of(width));
	}

	public final void setStart(int num) {
		this.props.setProperty(308, IntProperty.valueOf(num));
	}

	/**
	 * Kinds the reference adapters pass to setReference.
	 */
	static int FOOTER_KIND = 0;
	static int HEADER_KIND = 1;

	/**
	 * Maps default, even or first to slot 0, 1 or 2, with any other string falling back to 0. It
	 * then passes the slot and the second string to readHeader or readFooter, and stores a
	 * returned index other than -1 under that slot's key from FrameRef's table. Example: header
	 * kind, first, and a read returning 4 store 4 under HEADER_REFERENCE_IDS[2]. A null in either
	 * string stores nothing.
	 */
	public final void setReference(int type, String id, String string) {
		if (id != null && string != null) {
			int ref = 0;
			if (id.compareTo("default") == 0)
				ref = 0;
			else if (id.compareTo("even") == 0)
				ref = 1;
			else if (id.compareTo("first") == 0)
				ref = 2;
			if (type == HEADER_KIND) {
				int text = ((DocxReaderSink) this.documentRef.get())
						.readHeader(ref, string);
				if (text != -1)
					this.props.setProperty(FrameRef.HEADER_REFERENCE_IDS[ref], IntProperty.valueOf(text));
			} else if (type == FOOTER_KIND) {
				int text = ((DocxReaderSink) this.documentRef.get())
						.readFooter(ref, string);
				if (text != -1)
					this.props.setProperty(FrameRef.FOOTER_REFERENCE_IDS[ref], IntProperty.valueOf(text));
			}
		}
	}

	public final void setLandscape(boolean orient) {
		if (orient)
			this.props.setProperty(301, IntProperty.valueOf(1));
		else
			this.props.setProperty(301, IntProperty.valueOf(0));
	}

	public final void setTop(int twips) {
		this.props.setProperty(306, IntProperty.valueOf(twips));
	}

	public final void setRight(int twips) {
		this.props.setProperty(302, IntProperty.valueOf(twips));
	}

	public final void setBottom(int twips) {
		this.props.setProperty(303, IntProperty.valueOf(twips));
	}

	public final void setLeft(int twips) {
		this.props.setProperty(307, IntProperty.valueOf(twips));
	}

	public final void setHeader(int twips) {
		this.props.setProperty(309, IntProperty.valueOf(twips));
	}

	public final void setFooter(int twips) {
		this.props.setProperty(310, IntProperty.valueOf(twips));
	}

	public final void setGutter(int twips) {
		this.props.setProperty(304, IntProperty.valueOf(twips));
	}

	/**
	 * The change-record callbacks store id, date, author and the earlier properties under keys
	 * 399, 397, 398 and 396.
	 */
	public final void setId(StringProperty value) {
		this.props.setProperty(399, value);
	}

	public final void setDate(StringProperty value) {
		this.props.setProperty(397, value);
	}

	public final void setAuthor(StringProperty value) {
		this.props.setProperty(398, value);
	}

	public final void acceptProps(KeyedPropertyBag props) {
		this.props.setProperty(396, new NestedPropertyValue(props));
	}
}
