/*
 * Builds a FrameRef from one sectPr element and passes it to a SectionPropertiesSink when the
 * element ends. onStartElement creates the FrameRef, and the child elements for type, page size,
 * margins, page numbering, columns and titlePg then write into it. Most do so through the listener
 * methods below; the type and titlePg handlers write through the properties field directly. onEnd
 * delivers the result. All numbers are stored as given, without conversion.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Current section property.  This element is built up from the attributes and
 * child tag properties of the w:sectPr tag.
 */
public final class PreviousSectPrHandler extends ContainerHandler 
	implements PageMarginsListener, PageNumTypeListener, PageSizeListener,
		ColumnsCallback { 
	
	/**
	 * Replaced on each start element, so a FrameRef already handed to the sink is not reused.
	 */
	protected FrameRef properties;
	protected WeakReference styles;
	/**
	 * Sink for the finished FrameRef; null when none was given to the constructor.
	 */
	protected WeakReference callback;
	
	private static int 	SECTION_FLAG_OFF = 0, 
						SECTION_FLAG_ON = 1;

	/**
	 * @param ownerDoc The owning document.
	 * @param sink Receiver of the finished properties.
	 */
	public PreviousSectPrHandler(DocxReaderSink ownerDoc, SectionPropertiesSink sink) {
		super("sectPr");
		if(ownerDoc != null)
			styles = new WeakReference(ownerDoc);
		if(sink != null)
			callback = new WeakReference(sink);
		
		// Each child element's handler gets this handler as its listener or owner.
		this.children = new ChildSpec[] {
				new ChildElement("type", new EnumHandler("type", new SectionTypeHandler(this))),
				new ChildElement("pgSz", new PageSizeElement(this)),
				new ChildElement("pgMar", new PageMarginsElement(this)),
				new ChildElement("pgNumType", new PageNumTypeElement(this)),
				new ChildElement("cols", new ColumnsHandler(this)),
				new ChildElement("titlePg", new BooleanElement("titlePg", new TitlePageHandler(this)))
			};
	}
	
	/**
	 * The property build-up chain has been completed.  Send the final properties
	 * bag to the callback object.
	 */
	@Override
	protected final void onEnd(XmlStreamParser context) {
		((SectionPropertiesSink)callback.get()).accept(properties);
	}
	
	@Override
	public final void onStartElement(String localName, Attributes attrs, XmlStreamParser context)
		throws XmlParseException {
		super.onStartElement(localName, attrs, context);
		properties = new FrameRef();
	}
	
	// ***********************************
	// Property listener implementation.
	// ***********************************
	@Override
	public final void setWidth(int twips) {
		properties.setProperty(305, IntProperty.valueOf(twips));
	}
	
	@Override
	public final void setColumnCount(int count) {
		// Column count, spacing, separator, equal-width flag and column list use keys 312, 313,
		// 314, 318 and 317.
		properties.setProperty(312, IntProperty.valueOf(count));
	}
	
	@Override
	public final void setColumnSpace(int space) {
		properties.setProperty(313, IntProperty.valueOf(space));
	}
	
	@Override
	public final void setColumnList(PageBordersValue value) {
		properties.setProperty(317, value);
	}
	
	@Override
	public final void setHeight(int distance) {
		properties.setProperty(311, IntProperty.valueOf(distance));
	}
	
	@Override
	public final void setSeparator(boolean hasSeparator) {
		properties.setProperty(314, BoolValue.of(hasSeparator));
	}
	
	@Override
	public final void setEqualWidth(boolean isEqualWidth) {
		properties.setProperty(318, 
				BoolValue.of(isEqualWidth));
	}
	@Override
	public final void setStart(int num) {
		properties.setProperty(308, IntProperty.valueOf(num));
	}
	
	@Override
	public final void setLandscape(boolean value) {
		// True stores 1 and false stores 0 under key 301, as an IntProperty rather than a
		// BoolValue.
		if(value)
			properties.setProperty(301, IntProperty.valueOf(1));
		else
			properties.setProperty(301, IntProperty.valueOf(0));
	}
	@Override
	public final void setRight(int twips) {
		properties.setProperty(306, IntProperty.valueOf(twips));
	}
	// ******************************
	// Property listener end.
	// ******************************
	@Override
	public final void setGutter(int twips) { 
		// Margin keys are gutter 302, header 303, bottom 304, right 306, footer 307, left 309 and
		// top 310; each value is stored unscaled, so setLeft(1440) puts 1440 under 309.
		properties.setProperty(302, IntProperty.valueOf(twips));
	}
	@Override
	public final void setHeader(int twips) {
		properties.setProperty(303, IntProperty.valueOf(twips));
	}
	@Override
	public final void setFooter(int twips) {
		properties.setProperty(307, IntProperty.valueOf(twips));
	}
	@Override
	public final void setLeft(int twips)  {
		properties.setProperty(309, IntProperty.valueOf(twips));
	}
	@Override
	public final void setTop(int twips)  {
		properties.setProperty(310, IntProperty.valueOf(twips));
	}
	@Override
	public final void setBottom(int twips) { 
		properties.setProperty(304, IntProperty.valueOf(twips));
	}
}
