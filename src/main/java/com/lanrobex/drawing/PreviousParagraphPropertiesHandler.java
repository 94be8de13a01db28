/*
 * Collects the properties of one pPr element into a ParagraphPropertyBag and hands that bag to a
 * ParagraphPropertiesSink when the element ends. onStartElement makes a fresh bag, the child
 * handlers in the children table then write into it, either directly through the properties field
 * or through the listener methods this class implements, and onEnd passes it on. The sink and the
 * document are held through weak references, and the document supplies the theme for borders and
 * shading plus the style and numbering lookups. Every child must fire after onStartElement, since
 * the bag is null until then.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Current paragraph property.  This element is built up from the attributes and
 * child tag properties of the w:pPr tag.
 */
public final class PreviousParagraphPropertiesHandler extends ContainerHandler 
			implements BorderListener, IndentListener, JcListener,
					   NumPrListener, ShadingCallback, SpacingCallback,
					   TabStopsListener {   
	
	/**
	 * Bag for the current pPr; it is replaced on each start element, so a bag already passed to
	 * the sink is not reused.
	 */
	protected ParagraphPropertyBag properties;
	protected WeakReference callback;
	/**
	 * Document used for the style, numbering and theme lookups.
	 */
	protected WeakReference styles;
	
	public PreviousParagraphPropertiesHandler(ParagraphPropertiesSink sink,
			DocxReaderSink ownerDoc) {
		this("pPr", sink, ownerDoc);
		// Built after this(...) so that styles is already set when the theme is read for the pBdr
		// and shd children.
		this.children = new ChildSpec[] {
			// PARAGRAPH PROPERTY HANDLERS
			new ChildElement("pStyle", 
					new EnumHandler("pStyle", new PStyleHandler(this))),
			new ChildElement("keepNext",
					new BooleanElement("keepNext", new KeepNextHandler(this))),
			new ChildElement("keepLines", 
					new BooleanElement("keepLines", new KeepLinesHandler(this))),
			new ChildElement("pageBreakBefore", 
					new BooleanElement("pageBreakBefore", 
							new PageBreakBeforeHandler(this))),
			new ChildElement("numPr",
					new NumPrHandler(this)),
			new ChildElement("pBdr",
					new ParagraphBorders(this, 
							((DocxReaderSink)styles.get()).getTheme())),
			new ChildElement("shd",
					new ShadingHandler(this, 
							((DocxReaderSink)styles.get()).getTheme())),
			new ChildElement("tabs", new TabsHandler(this)),
			new ChildElement("bidi", 
					new BooleanElement("bidi", new BidiHandler(this))),
			new ChildElement("spacing", new ParagraphSpacingHandler(this)),
			new ChildElement("ind", new IndentHandler(this)),
			new ChildElement("jc", new JcHandler(this))
		};
	}
	
	private PreviousParagraphPropertiesHandler(String nodeName, ParagraphPropertiesSink sink,
			DocxReaderSink document) {
		super(nodeName);
		if(document != null) {
			callback = new WeakReference(sink);
			styles = new WeakReference(document);
		}
	}
	
	/**
	 * The property build-up chain has been completed.  Send the final properties
	 * bag to the callback object.
	 */
	@Override
	protected final void onEnd(XmlStreamParser context) {
		((ParagraphPropertiesSink)callback.get()).accept(properties);
	}
	
	@Override
	public final void onStartElement(String name, Attributes attrs, XmlStreamParser context)
		throws XmlParseException {
		super.onStartElement(name, attrs, context);
		// Each pPr gets a new, empty bag, so keys from an earlier paragraph do not carry over.
		properties = new ParagraphPropertyBag();
	}
	
	@Override
	public final void setTabStops(FrameProperty value) { 
		properties.setProperty(221, value); 
	}

	
	@Override
	public final void setAfter(IntProperty value) { 
		properties.setProperty(204, value);
	}
	@Override
	public final void setBefore(IntProperty value) { 
		properties.setProperty(203, value);
	}
	@Override
	public final void setBorder(String side, BorderSpec value) {
		// Each side name maps to its own key, 214 through 219; the match is exact, so a side not
		// listed, such as "Top" with a capital, stores nothing.
		if(side.compareTo("top") == 0) {
			properties.setProperty(214, value);
		}
		else if(side.compareTo("bottom") == 0) {
			properties.setProperty(215, value);
		}
		else if(side.compareTo("left") == 0) {
			properties.setProperty(216, value);
		}
		else if(side.compareTo("right") == 0) {
			properties.setProperty(217, value);
		}
		else if(side.compareTo("between") == 0) {
			properties.setProperty(218, value);
		}
		else if(side.compareTo("bar") == 0) {
			properties.setProperty(219, value);
		}
	}
	
	// First-line and hanging indents share the same property.
	@Override
	public final void setFirstLine(IntProperty value) {
		properties.setProperty(202, value);
	}

	@Override
	public final void setHanging(IntProperty value) {
		properties.setProperty(202, value);
	}
	
	@Override
	public final void setAlignment(IntProperty value) {
		properties.setProperty(208, value);
	}
		
	@Override
	public final void setLeft(IntProperty value) {
		properties.setProperty(200, value);
	}
	
	@Override
	public final void setLineRule(IntProperty value) {
		properties.setProperty(205, value);
	}
	
	@Override
	public final void setLine(IntProperty value) {
		properties.setProperty(206, value);
	}
	
	@Override
	public final void onNumPr(int ilvl, int numid) {
		// Resolve the numbering id to its abstract numbering definition.
		int abstractNum = ((DocxReaderSink)styles.get()).indexOfNum(numid);
		// Stores the abstract numbering index under 209 and the level under 210; for example, ilvl
		// 1 with a numid that maps to 4 gives 209=4 and 210=1.
		properties.setProperty(209, IntProperty.valueOf(abstractNum));
		properties.setProperty(210, IntProperty.valueOf(ilvl));
	}
	
	@Override
	public final void setRight(IntProperty value) {
		properties.setProperty(201, value);
	}
		
	@Override
	public final void setColor(ColorProperty value) {
		properties.setProperty(211, value);
	}
	
	@Override
	public final void setFill(ColorProperty value) {
		properties.setProperty(212, value);
	}
	
	@Override
	public final void setShadingType(IntProperty value) {
		properties.setProperty(213, value);
	}
}
