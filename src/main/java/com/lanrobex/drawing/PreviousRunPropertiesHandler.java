/*
 * Gathers the properties of one rPr element into a KeyedPropertyBag and passes it to a
 * RunPropertiesSink when the element ends. onStartElement creates the bag; the child handlers in
 * the children table write into it, some through the properties field directly and others through
 * the listener callbacks below, and onEnd hands it to the sink if one was given. Font callbacks
 * resolve names to font indexes through the document, while theme callbacks first map a theme font
 * name through the document's ThemeModel. The sink and the document are held as weak references.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Runs are a region of text with a consistent set of properties; 
 * those properties (e.g., language, fonts, and text formatting).  
 * In WordprocessingML, this is represented by the r element in the WordprocessingML 
 * namespace. 
 */

public final class PreviousRunPropertiesHandler extends ContainerHandler 
			implements BorderListener, DelMarkerListener, InsEndListener,
			RunFontsListener, ShadingCallback, UnderlineHandler.UnderlineListener,
			HighlightHandler.HighlightSink
{
	/**
	 * Bag for the current rPr, replaced on every start element.
	 */
	protected KeyedPropertyBag properties;
	/**
	 * Null when no sink was given; onEnd then passes nothing on.
	 */
	protected WeakReference callback;
	/**
	 * Null when no document was given; RunStyleHandler checks this before looking up a style.
	 */
	protected WeakReference styles;
	
	public PreviousRunPropertiesHandler(RunPropertiesSink sinkObject, DocxReaderSink ownerDoc) {
		super("rPr");
		if(sinkObject != null)
			callback = new WeakReference(sinkObject);
		if(ownerDoc != null)
			styles = new WeakReference(ownerDoc);
		
		// The color, u, bdr and shd children read the theme from ownerDoc here, so building this
		// table needs a non-null document.
		this.children = new ChildSpec[] {
				new ChildElement("del", new DelMarkerElement(this)),
				new ChildElement("rStyle", 
						new EnumHandler("rStyle", new RunStyleHandler(this))),
				new ChildElement("rFonts", 
						new RunFontsElement(this)),
				new ChildElement("b", 
						new BooleanElement("b", new BoldHandler(this))),
				new ChildElement("i",
						new BooleanElement("i", new ItalicHandler(this))),
				new ChildElement("caps",
						new BooleanElement("caps", new CapsHandler(this))),
				new ChildElement("smallCaps",
						new BooleanElement("smallCaps", new SmallCapsHandler(this))),
				new ChildElement("strike",
						new BooleanElement("strike", new StrikeHandler(this))),
				new ChildElement("dstrike",
						new BooleanElement("dstrike", new DoubleStrikeHandler(this))),
				new ChildElement("outline",
						new BooleanElement("outline", new OutlineHandler(this))),
				new ChildElement("shadow",
						new BooleanElement("shadow", new ShadowHandler(this))),
				new ChildElement("emboss",
						new BooleanElement("emboss", new EmbossHandler(this))),
				new ChildElement("imprint",
						new BooleanElement("imprint", new ImprintHandler(this))),
				new ChildElement("vanish",
						new BooleanElement("vanish", new VanishHandler(this))),
				new ChildElement("color", 
						new ColorElement("color", new RunColorHandler(this), ownerDoc.getTheme()) 
						),
				new ChildElement("spacing",
						new IntegerHandler("spacing", new CharSpacingHandler(this))),
				new ChildElement("w",
						new IntegerHandler("w", new CharWidthHandler(this))),
				new ChildElement("position", 
						new IntegerHandler("position", new PositionHandler(this))),
				new ChildElement("sz",
						new IntegerHandler("sz", new FontSizeHandler(this))),
				new ChildElement("highlight", 
						new HighlightHandler("highlight", this)),
				new ChildElement("u", 
						new UnderlineHandler(this, ownerDoc.getTheme())),
				new ChildElement("bdr", 
						new BorderElement(this, ownerDoc.getTheme())),
				new ChildElement("shd", 
						new ShadingHandler(this, ownerDoc.getTheme())),
				new ChildElement("vertAlign",
						new EnumHandler("vertAlign", new VertAlignHandler(this))),
				new ChildElement("rtl",
						 new BooleanElement("rtl", new RtlHandler(this)))
		};
	}
	
	/**
	 * Looks the name up in the document's font table; a name that is not found (-1) is stored as
	 * index 0, so an unknown font such as "Foo" becomes font 0.
	 */
	private void setStyleRef(String value, int propertyid) {
		int itemRef = ((DocxReaderSink)styles.get()).indexOfFont(value);
		if(itemRef == -1)
			itemRef = 0;
		properties.setProperty(propertyid, IntProperty.valueOf(itemRef));
	}
	
	private void setThemeFontRef(String value, int propertyid) {
		
		ThemeModel temporary = ((DocxReaderSink)styles.get()).getTheme();
		
		// Without a theme nothing is stored, and the key stays unset.
		if(temporary != null) {
			// The theme name, for example minorHAnsi, is resolved to a real font name, whose index
			// is then looked up as in setStyleRef, with -1 becoming 0.
			String fontName = temporary.resolveFont(value);
			int fontref = ((DocxReaderSink)styles.get()).indexOfFont(fontName);
			
			if(fontref == -1)
				fontref = 0;
			
			// Starts at 2, which majorAscii and any name not listed below keep; for example,
			// minorHAnsi ends as 7 and majorBidi as 1.
			int fonttype = 2;

			if(value.startsWith("major")) {
				if(value.compareTo("majorAscii") == 0) {
	
				}
				if(value.compareTo("majorHAnsi") == 0) {
					fonttype = 3;
				}
				if(value.compareTo("majorBidi") == 0)
					fonttype = 1;
				if(value.compareTo("majorEastAsia") == 0 )
					fonttype = 0;
			
			}
			else if(value.startsWith("minor")) {
				if(value.compareTo("minorAscii") == 0) {
					fonttype = 6;
				}
				if(value.compareTo("minorHAnsi") == 0)
					fonttype = 7;
				if(value.compareTo("minorBidi") == 0)
					fonttype = 5;
				if(value.compareTo("minorEastAsia") == 0)
					fonttype = 4;
			}
			
			// Stores the font index together with the type number in one ThemeFontValue.
			properties.setProperty(propertyid, new ThemeFontValue(fontref, fonttype));
		}
	}
	
	@Override
	public final void onEnd(XmlStreamParser context) {
		if(this.callback != null) {
			((RunPropertiesSink)callback.get()).accept(properties);
		}

	}
	
	////////////////////////////////////////////////////////////////////////////
	// The callbacks that are implemented by this class follow:               //
	////////////////////////////////////////////////////////////////////////////
	@Override
	public final void setAsciiTheme(String value) { 
		// A null attribute leaves key 100 as it was; the same check guards each font and theme
		// setter below.
		if(value != null)
			setThemeFontRef(value, 100); 
	}
	@Override
	public final void setAsciiFont(String value) {
		// setAsciiFont writes the same key 100 as setAsciiTheme, with a plain font index instead
		// of a ThemeFontValue; keys 101 to 103 are shared the same way.
		if(value != null)
			setStyleRef(value, 100);
	}
	@Override
	public final void setHAnsiTheme(String value) {
		if(value != null)
			setThemeFontRef(value, 101);
	}
	@Override
	public final void setHAnsiFont(String value) {
		if(value != null)
			setStyleRef(value, 101);
	}
	@Override
	public final void setEastAsiaTheme(String value) {
		if(value != null)
			setThemeFontRef(value, 102);
	}
	@Override
	public final void setEastAsiaFont(String value) { 
		if(value != null)
			setStyleRef(value, 102); 
	}
	@Override
	public final void setBidiFont(String value) { 
		if(value != null)
			setStyleRef(value, 103); 
	}
	@Override
	public final void setBidiTheme(String value) { 
		if(value != null)
			setThemeFontRef(value, 103); 
	}
	@Override
	public final void onStartElement(String localname, Attributes attrs, XmlStreamParser context)
		throws XmlParseException {
		super.onStartElement(localname, attrs, context);
		// A fresh bag for each rPr keeps one run's keys out of the next.
		properties = new KeyedPropertyBag();
	}
	@Override
	public final void setBorder(String eastAsiaFontName, BorderSpec top) {
		// The first argument is not consulted, so every border, whatever its side, is stored under
		// key 120.
		properties.setProperty(120, top); 
	}
	@Override
	public final void onDelete() { 
		// The del and insert-end markers store only BoolValue.TRUE; keys 131 and 132 have no false
		// path.
		properties.setProperty(131, BoolValue.TRUE); 
	}
	@Override
	public final void setColor(ColorProperty value) { 
		// setColor, setFill and setShadingType fill keys 110, 109 and 111, apart from key 108,
		// which RunColorHandler writes for the color element.
		properties.setProperty(110, value); 
	}
	
	@Override
	public final void setFill(ColorProperty value) { 
		properties.setProperty(109, value); 
	}
	
	@Override
	public final void setShadingType(IntProperty shadingType) { 
		properties.setProperty(111, shadingType); 
	}
	
	@Override
	public final void setUnderlineType(IntProperty value) { 
		properties.setProperty(106, value); 
	}
	
	@Override
	public final void setUnderlineColor(ColorProperty value) { 
		properties.setProperty(113, value); 
	}
	
	@Override
	public final void setHighlight(SprmValue value)
	{
		properties.setProperty( 119, value );
	}
	@Override
	public final void onInsEnd() { 
		properties.setProperty(132, BoolValue.TRUE); 
	}
	////////////////////////////////////////////////////////////////////////////
	// Callback implementations end here.                                     //
	////////////////////////////////////////////////////////////////////////////
}
